// Stand-in for the datatransport CreationContextFactory: gives the CreationContext for backends.
package backend;

public interface CreationContextProvider extends inject.Supplier {
}
