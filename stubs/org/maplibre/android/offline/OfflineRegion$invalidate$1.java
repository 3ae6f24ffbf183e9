// Stand-in for the MapLibre Android SDK's main-thread reply of OfflineRegion.invalidate, which the
// app calls by this name: tells the callback the region's tiles are marked stale.
package org.maplibre.android.offline;

public final class OfflineRegion$invalidate$1 {
    private OfflineRegion$invalidate$1() {
    }

    public static void b(OfflineRegion region, OfflineRegion.OfflineRegionInvalidateCallback callback) {
        callback.onInvalidate();
    }
}
