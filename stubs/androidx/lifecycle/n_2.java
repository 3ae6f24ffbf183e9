// Stand-in for androidx.lifecycle's Lifecycle.Event, which the app calls by this short name (the
// served lifecycle jars name it otherwise): the lifecycle events the app dispatches.
package androidx.lifecycle;

public enum n_2 {
    ON_PAUSE,
    ON_STOP
}
