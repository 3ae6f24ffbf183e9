/*
 * Collects the completed download size of each offline map region into a shared map, with one
 * callback object per region. The whole map is published once the last region has reported.
 */
package app.obd.ui;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Ref;
import org.maplibre.android.offline.OfflineRegion;
import org.maplibre.android.offline.OfflineRegionStatus;

public final class OfflineRegionSizeCallback implements OfflineRegion.OfflineRegionStatusCallback {
    public final ConcurrentHashMap regionSizes;
    public final OfflineRegion region;
    /**
     * Shared by all callbacks of one pass and must start at the number of regions queried, since
     * each callback decrements it once.
     */
    public final Ref.IntRef pendingCounter;

    public OfflineRegionSizeCallback(ConcurrentHashMap regionSizes, OfflineRegion region, Ref.IntRef pendingCounter) {
        super();
        this.regionSizes = regionSizes;
        this.region = region;
        this.pendingCounter = pendingCounter;
    }

    @Override  // org.maplibre.android.offline.OfflineRegion$OfflineRegionStatusCallback
    public final void onError(String error) {
        OfflineRegionSizeCallback.recordError(this.regionSizes, this.region, this.pendingCounter, error);
    }

    @Override  // org.maplibre.android.offline.OfflineRegion$OfflineRegionStatusCallback
    public final void onStatus(OfflineRegionStatus status) {
        OfflineRegionSizeCallback.recordStatus(this.regionSizes, this.region, this.pendingCounter, status);
    }

    private static void recordError(ConcurrentHashMap map, OfflineRegion region, Ref.IntRef pendingCounter, String error) {
        // A region that fails to report is stored with size 0, so it still has an entry and the
        // counter still reaches zero.
        map.put(OfflineRegions.readRegionId(region), 0L);
        // Only the callback that brings the counter to 0 publishes; with 3 regions, the third
        // report, success or error, does it. toMap hands options a separate map built from the
        // shared one.
        if (--pendingCounter.element == 0) {
            OfflineRegions.options = MapsKt.toMap(map);
            OfflineRegions.postRefresh();
        }
    }

    private static void recordStatus(ConcurrentHashMap map, OfflineRegion region, Ref.IntRef pendingCounter, OfflineRegionStatus status) {
        // A null status is recorded as 0 bytes.
        map.put(OfflineRegions.readRegionId(region), status != null ? status.getCompletedResourceSize() : 0L);
        if (--pendingCounter.element == 0) {
            OfflineRegions.options = MapsKt.toMap(map);
            OfflineRegions.postRefresh();
        }
    }
}
