// Stand-in for an androidx trace helper, which the app's emoji-font loading (app.obd.ui.BackgroundTask2
// kind 15) reads by this short name around each android.os.Trace section and uses no further.
package s;

public final class i_2 {
    public static int a;

    private i_2() {
    }
}
