// Stand-in for an androidx.activity internal runnable, which the app calls by this short name
// (androidx.activity is an AAR not taken here): runs the action it was made with.
package androidx.activity;

public final class c {
    private final Runnable action;

    public c(Runnable action) {
        this.action = action;
    }

    public static void a(c target) {
        target.action.run();
    }
}
