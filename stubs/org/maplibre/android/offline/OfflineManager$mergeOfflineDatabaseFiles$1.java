// Stand-in for the MapLibre Android SDK's main-thread reply of an offline database merge, which
// the app calls by this name: hands the error to the callback.
package org.maplibre.android.offline;

public final class OfflineManager$mergeOfflineDatabaseFiles$1 {
    private OfflineManager$mergeOfflineDatabaseFiles$1() {
    }

    public static void b(OfflineManager manager, OfflineManager.MergeOfflineRegionsCallback callback, String error) {
        callback.onError(error);
    }
}
