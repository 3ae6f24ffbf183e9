// Stand-in for the datatransport WorkInitializer step that app.obd.tasks.DispatchTask runs in the
// store's critical section (kind 19). With no uploads scheduled here, it has nothing to do.
package app.obd.tasks;

import guard.CriticalSection;
import transport.WorkScheduler;

public final class DispatchAction implements CriticalSection {
    public final int kind;
    public final WorkScheduler target;

    public DispatchAction(int kind, WorkScheduler target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object execute() {
        return null;
    }
}
