// Stand-in for androidx.core's font-fetch reply task, which the app posts by this name (kind 13, the
// one the app makes): hands the fetched typeface to the callback.
package tasks;

import android.graphics.Typeface;

import callbacks.FetchCallback;

public final class TaskRunnable implements Runnable {
    private final FetchCallback callback;
    private final Typeface typeface;
    public final int kind;

    public TaskRunnable(FetchCallback callback, Typeface typeface, int kind, boolean unused) {
        this.callback = callback;
        this.typeface = typeface;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.onTypeface(typeface);
    }
}
