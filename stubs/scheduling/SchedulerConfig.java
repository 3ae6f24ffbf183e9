// Stand-in for the datatransport SchedulerConfig, named only as a type (app.obd.ui.DataHolder).
package scheduling;

public final class SchedulerConfig {
}
