// Stand-in for the datatransport Provider of its EventStore.
package provision;

public interface EventStoreSource extends inject.Supplier {
}
