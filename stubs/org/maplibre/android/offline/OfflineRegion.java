// Stand-in for MapLibre's Android SDK OfflineRegion: a stored region's metadata, its status (no
// tiles are downloaded, so nothing is completed) and its deletion, answered on the main thread.
package org.maplibre.android.offline;

public final class OfflineRegion {
    private final OfflineManager manager;
    private final byte[] metadata;

    OfflineRegion(OfflineManager manager, byte[] metadata) {
        this.manager = manager;
        this.metadata = metadata;
    }

    public byte[] getMetadata() {
        return metadata;
    }

    public void getStatus(OfflineRegionStatusCallback callback) {
        OfflineRegionStatus status = new OfflineRegionStatus(0);
        manager.handler.post(() -> callback.onStatus(status));
    }

    public void delete(OfflineRegionDeleteCallback callback) {
        synchronized (manager.regions) {
            manager.regions.remove(this);
        }
        manager.handler.post(() -> OfflineRegion$delete$1.a(this, callback));
    }

    public interface OfflineRegionDeleteCallback {
        void onDelete();

        void onError(String error);
    }

    public interface OfflineRegionStatusCallback {
        void onStatus(OfflineRegionStatus status);

        void onError(String error);
    }

    public interface OfflineRegionInvalidateCallback {
        void onInvalidate();
    }

    public interface OfflineRegionObserver {
        void onStatusChanged(OfflineRegionStatus status);

        void onError(OfflineRegionError error);
    }

    public interface OfflineRegionUpdateMetadataCallback {
        void onError(String error);
    }
}
