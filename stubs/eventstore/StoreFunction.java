// Stand-in for the datatransport SQLiteEventStore.Function as the Java code names it.
package eventstore;

public interface StoreFunction extends store.StoreFunction {
}
