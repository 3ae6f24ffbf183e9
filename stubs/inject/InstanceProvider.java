// Stand-in for the Provider interface as app.dispatch.TypedHolder implements it.
package inject;

public interface InstanceProvider extends Supplier {
}
