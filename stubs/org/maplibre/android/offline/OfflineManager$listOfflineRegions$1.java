// Stand-in for the MapLibre Android SDK's main-thread reply of OfflineManager.listOfflineRegions,
// which the app calls by this name: the stored regions or the error.
package org.maplibre.android.offline;

public final class OfflineManager$listOfflineRegions$1 {
    private OfflineManager$listOfflineRegions$1() {
    }

    public static void a(OfflineManager manager, OfflineManager.ListOfflineRegionsCallback callback, OfflineRegion[] regions) {
        callback.onList(regions);
    }

    public static void b(OfflineManager manager, OfflineManager.ListOfflineRegionsCallback callback, String error) {
        callback.onError(error);
    }
}
