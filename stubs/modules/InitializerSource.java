// Stand-in for the datatransport Provider of its WorkInitializer.
package modules;

public interface InitializerSource extends inject.Supplier {
}
