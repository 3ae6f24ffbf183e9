// Stand-in for androidx.core's font-fetch failure task, which the app posts by this name: tells the
// callback the failure code.
package runnables;

import callbacks.FetchCallback;

public final class FetchFailureRunnable implements Runnable {
    private final FetchCallback callback;
    private final int reason;

    public FetchFailureRunnable(FetchCallback callback, int reason) {
        this.callback = callback;
        this.reason = reason;
    }

    @Override
    public void run() {
        callback.onFailed(reason);
    }
}
