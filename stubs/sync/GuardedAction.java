// Stand-in for the datatransport SynchronizationGuard.CriticalSection as app.dispatch.TypedHolder
// implements it (loading the events of one context).
package sync;

public interface GuardedAction {
    Object getEventsIterable();
}
