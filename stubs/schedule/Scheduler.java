// Stand-in for the datatransport Scheduler, named only as a type (app.obd.ui.DataHolder).
package schedule;

public interface Scheduler {
}
