// Stand-in for MapLibre's Android SDK OfflineManager: keeps the offline regions of this process
// and answers on the main thread. The stand-in downloads no tiles, so it holds only regions that
// exist in it; merging another tile database is refused.
package org.maplibre.android.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class OfflineManager {
    public static final Companion Companion = new Companion();

    private static OfflineManager instance;

    final Handler handler = new Handler(Looper.getMainLooper());
    final List<OfflineRegion> regions = new ArrayList<>();

    private OfflineManager() {
    }

    public void listOfflineRegions(ListOfflineRegionsCallback callback) {
        OfflineRegion[] list;
        synchronized (regions) {
            list = regions.toArray(new OfflineRegion[0]);
        }
        handler.post(() -> OfflineManager$listOfflineRegions$1.a(this, callback, list));
    }

    /** Answers a merge of the tile database at path: the stand-in keeps no tiles to merge into. */
    public static void b(MergeOfflineRegionsCallback callback, String path) {
        callback.onError("Offline database merge is not available: " + path);
    }

    public static final class Companion {
        private Companion() {
        }

        public OfflineManager getInstance(Context context) {
            synchronized (OfflineManager.class) {
                if (instance == null) {
                    instance = new OfflineManager();
                }
                return instance;
            }
        }
    }

    public interface ListOfflineRegionsCallback {
        void onList(OfflineRegion[] offlineRegions);

        void onError(String error);
    }

    public interface CreateOfflineRegionCallback {
        void onCreate(OfflineRegion offlineRegion);

        void onError(String error);
    }

    public interface GetOfflineRegionCallback {
        void onRegion(OfflineRegion offlineRegion);

        void onRegionNotFound();

        void onError(String error);
    }

    public interface MergeOfflineRegionsCallback {
        void onError(String error);
    }
}
