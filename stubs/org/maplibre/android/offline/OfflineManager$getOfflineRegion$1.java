// Stand-in for the MapLibre Android SDK's main-thread reply of OfflineManager.getOfflineRegion,
// which the app calls by this name: the region found, none found, or the error.
package org.maplibre.android.offline;

public final class OfflineManager$getOfflineRegion$1 {
    private OfflineManager$getOfflineRegion$1() {
    }

    public static void a(OfflineManager manager, OfflineManager.GetOfflineRegionCallback callback, OfflineRegion region) {
        callback.onRegion(region);
    }

    public static void b(OfflineManager manager, OfflineManager.GetOfflineRegionCallback callback) {
        callback.onRegionNotFound();
    }

    public static void c(OfflineManager manager, OfflineManager.GetOfflineRegionCallback callback, String error) {
        callback.onError(error);
    }
}
