// Stand-in for the datatransport WorkInitializer as app.obd.tasks.DispatchTask names it: the guard
// its work runs under.
package transport;

import guard.SyncGuard;

public final class WorkScheduler {
    public final SyncGuard guard;

    public WorkScheduler(SyncGuard guard) {
        this.guard = guard;
    }
}
