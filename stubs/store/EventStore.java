// Stand-in for the datatransport EventStore; store.SQLiteStore is its implementation.
package store;

import guard.CriticalSection;

public interface EventStore {
    Object runCriticalSection(CriticalSection section);
}
