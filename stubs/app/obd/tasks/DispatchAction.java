// Stand-in for the datatransport WorkInitializer step (and the backend of okhttp's task runner) that app.obd.tasks.DispatchTask runs in the
// store's critical section (kind 19). With no uploads scheduled here, it has nothing to do.
package app.obd.tasks;

import guard.CriticalSection;

public final class DispatchAction implements CriticalSection {
    public final int kind;
    /** The work scheduler of the store step, or the executor of okhttp's task runner (scheduling.AppLogger). */
    public final Object target;

    public DispatchAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object execute() {
        return null;
    }
}
