// Stand-in for the Provider interface as app.obd.ui.DataHolder implements it.
package inject;

public interface ValueProvider extends Supplier {
}
