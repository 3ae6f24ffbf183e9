// Stand-in for the datatransport SynchronizationGuard: runs a critical section exclusively.
package guard;

public interface SyncGuard {
    Object runCriticalSection(CriticalSection section);
}
