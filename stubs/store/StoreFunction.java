// Stand-in for the datatransport SQLiteEventStore.Function: work done on a database or cursor.
package store;

public interface StoreFunction {
    Object apply(Object input);
}
