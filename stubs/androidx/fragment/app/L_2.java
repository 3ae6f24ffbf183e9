// Stand-in for an androidx.fragment internal task, which the app calls by this short name (a name
// of the app's shrunk build, see Fragment): h() runs the action it was made with.
package androidx.fragment.app;

public final class L_2 {
    private final Runnable action;

    public L_2(Runnable action) {
        this.action = action;
    }

    public void h() {
        action.run();
    }
}
