// Stand-in for the MapLibre Android SDK's main-thread reply of OfflineManager.createOfflineRegion,
// which the app calls by this name: hands the new region or the error to the callback.
package org.maplibre.android.offline;

public final class OfflineManager$createOfflineRegion$1 {
    private OfflineManager$createOfflineRegion$1() {
    }

    public static void a(OfflineManager manager, OfflineManager.CreateOfflineRegionCallback callback, String error) {
        callback.onError(error);
    }

    public static void b(OfflineManager manager, OfflineManager.CreateOfflineRegionCallback callback, OfflineRegion region) {
        callback.onCreate(region);
    }
}
