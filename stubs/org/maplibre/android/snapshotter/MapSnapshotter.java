// Stand-in for MapLibre's Android SDK MapSnapshotter: answers start() on the main thread with a
// blank bitmap of the asked size (the stand-in renders no map), or with an error.
package org.maplibre.android.snapshotter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class MapSnapshotter {
    private final int width;
    private final int height;
    private SnapshotReadyCallback callback;
    private ErrorHandler errorHandler;

    public MapSnapshotter(Context context, int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void start(SnapshotReadyCallback callback, ErrorHandler errorHandler) {
        this.callback = callback;
        this.errorHandler = errorHandler;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (width <= 0 || height <= 0) {
                a(this, "Snapshot size must be positive: " + width + "x" + height);
            } else {
                b(this, new MapSnapshot(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
            }
        });
    }

    /** Reports a failed snapshot to the error handler given to start(). */
    public static void a(MapSnapshotter snapshotter, String error) {
        if (snapshotter.errorHandler != null) {
            snapshotter.errorHandler.onError(error);
        }
    }

    /** Hands a finished snapshot to the callback given to start(). */
    public static void b(MapSnapshotter snapshotter, MapSnapshot snapshot) {
        if (snapshotter.callback != null) {
            snapshotter.callback.onSnapshotReady(snapshot);
        }
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(MapSnapshot snapshot);
    }

    public interface ErrorHandler {
        void onError(String error);
    }
}
