// Stand-in for androidx.emoji2's metadata-loader callback, which the app's loading job
// (app.obd.ui.BackgroundTask2 kind 15) calls by this short name: the same callback as the app's
// own ResultHandler, whose onResult/onError it answers to as b/a.
package app.core;

public abstract class A4 extends ResultHandler {
    public final void b(C1.x_2 repo) {
        onResult(repo);
    }

    public final void a(Throwable error) {
        onError(error);
    }
}
