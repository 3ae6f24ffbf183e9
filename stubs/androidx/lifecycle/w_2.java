// Stand-in for androidx.lifecycle's LifecycleRegistry, which the app calls by this short name (in
// an AAR not taken here): records the last lifecycle event it was handed.
package androidx.lifecycle;

public final class w_2 {
    private n_2 lastEvent;

    public void e(n_2 event) {
        lastEvent = event;
    }
}
