/*
 * Holds the executor, completion callback, label and directory used for an update download, and
 * picks a platform key when constructed, based on the running Android SDK level. openStream opens
 * a packaged asset through its file descriptor and reports compressed assets to the callback.
 * submit wraps a tag and a serializable value in a kind-0 UpdateTask, so the callback's onResult
 * runs on the executor rather than on the caller's thread.
 */
package app.update;

import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

public final class UpdateDownloader {
    public final Executor executor;
    public final CompletionListener callback;
    public final String label;
    public final byte[] platformKey;
    public final File directory;
    public byte[] checksum;
    public Segment[] segments;
    public boolean busy;

    public UpdateDownloader(AssetManager manager, Executor executor, CompletionListener callback, String label, File directory) {
        this.executor = executor;
        this.callback = callback;
        this.label = label;
        this.directory = directory;
        this.busy = false;

        byte[] keyed;
        // Levels 26 and 27 each get their own key, 28 to 30 share one, and 31 to 34 share another.
        // Any other level, older or newer, leaves platformKey null, so code reading it must handle
        // null.
        switch (android.os.Build.VERSION.SDK_INT) {
            case android.os.Build.VERSION_CODES.O:
                keyed = PlatformKeys.KEY_26;
                break;
            case android.os.Build.VERSION_CODES.O_MR1:
                keyed = PlatformKeys.KEY_27;
                break;
            case android.os.Build.VERSION_CODES.P:
            case android.os.Build.VERSION_CODES.Q:
            case android.os.Build.VERSION_CODES.R:
                keyed = PlatformKeys.KEY_28_30;
                break;
            case android.os.Build.VERSION_CODES.S:
            case android.os.Build.VERSION_CODES.S_V2:
            case android.os.Build.VERSION_CODES.TIRAMISU:
            case 34: // UPSIDE_DOWN_CAKE
                keyed = PlatformKeys.KEY_31_34;
                break;
            default:
                keyed = null;
                break;
        }
        this.platformKey = keyed;
    }

    public final java.io.FileInputStream openStream(AssetManager manager, String assetPath) throws IOException {
        try {
            android.content.res.AssetFileDescriptor afd = manager.openFd(assetPath);
            return afd.createInputStream();
        } catch (java.io.FileNotFoundException e) {
            Throwable thrown = e;
            String msg = thrown.getMessage();
            if (msg != null && msg.contains("compressed")) {
                this.callback.onCompressedAsset();
            }
            return null;
        }
    }

    // Hands the result to the callback on the executor.
    public final void submit(int tag, java.io.Serializable segment) {
        // The task takes case 0 in run() and calls callback.onResult(tag, segment). Nothing here
        // waits for it, so submit can return before onResult has run.
        UpdateTask dlTask = new UpdateTask(this, tag, segment);
        this.executor.execute(dlTask);
    }
}
