// Stand-in for the MapLibre Android SDK's main-thread reply of a failed region metadata update,
// which the app calls by this name: hands the error to the callback.
package org.maplibre.android.offline;

public final class OfflineRegion$updateMetadata$1 {
    private OfflineRegion$updateMetadata$1() {
    }

    public static void b(OfflineRegion.OfflineRegionUpdateMetadataCallback callback, String error) {
        callback.onError(error);
    }
}
