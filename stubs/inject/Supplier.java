// Stand-in for the Provider interface (get) of the libraries' dependency injection.
package inject;

public interface Supplier {
    Object get();
}
