// Stand-in for the datatransport WorkInitializer, named only as a type (app.obd.ui.DataHolder).
package scheduling;

public final class WorkInitializer {
}
