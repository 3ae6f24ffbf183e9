// Stand-in for the MapLibre Android SDK's main-thread reply of OfflineRegion.delete, which the app
// calls by this name: tells the callback the region is gone.
package org.maplibre.android.offline;

public final class OfflineRegion$delete$1 {
    private OfflineRegion$delete$1() {
    }

    public static void a(OfflineRegion region, OfflineRegion.OfflineRegionDeleteCallback callback) {
        callback.onDelete();
    }
}
