// Stand-in for an androidx trace helper, which the app's emoji-font loading reads by this short
// name before each Trace section: the section id (the sections themselves are android.os.Trace's).
package s;

public final class i_2 {
    public static int a;

    private i_2() {
    }
}
