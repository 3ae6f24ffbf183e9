// Stand-in for the datatransport SynchronizationGuard.CriticalSection: work run under the guard.
package guard;

public interface CriticalSection {
    Object execute();
}
