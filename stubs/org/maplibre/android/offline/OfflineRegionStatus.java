// Stand-in for MapLibre's Android SDK OfflineRegionStatus: how many bytes of a region are stored.
package org.maplibre.android.offline;

public final class OfflineRegionStatus {
    private final long completedResourceSize;

    OfflineRegionStatus(long completedResourceSize) {
        this.completedResourceSize = completedResourceSize;
    }

    public long getCompletedResourceSize() {
        return completedResourceSize;
    }
}
