// Stand-in for the profile writer of androidx.profileinstaller, under the name that
// app.update.BackgroundTask2 uses. Writing an ahead-of-time compilation profile is work for the
// Android runtime on a device; off one there is none to write, so each request is answered at once,
// through the given executor, with NOT_WRITTEN.
package app.update;

import android.content.Context;

import java.util.concurrent.Executor;

public final class UpdateChecker {
    /** Told the outcome of a request: a result code and an optional detail. */
    public interface Listener {
        void onResult(int code, Object detail);
    }

    /** No profile was written. */
    public static final int NOT_WRITTEN = 0;

    /** The default listener: it keeps no record of the outcome. */
    public static final Listener listener = (code, detail) -> { };

    private UpdateChecker() {
    }

    public static void start(Context context, Executor executor, Listener listener, boolean force) {
        executor.execute(() -> listener.onResult(NOT_WRITTEN, null));
    }
}
