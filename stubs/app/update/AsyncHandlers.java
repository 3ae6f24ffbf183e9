// Stand-in for androidx.profileinstaller's helper that makes an asynchronous Handler (API 28 and
// later), under the name that app.update.BackgroundTask uses: its messages are not held back by
// synchronization barriers, so the delayed install is not stalled behind drawing.
package app.update;

import android.os.Handler;
import android.os.Looper;

public final class AsyncHandlers {
    private AsyncHandlers() {
    }

    public static Handler create(Looper looper) {
        return Handler.createAsync(looper);
    }
}
