/*
 * MapLibre region-listing callback that keeps regions whose id is non-blank and lacks the style-
 * prefix. When nothing is left, it resets OfflineRegions.options to an empty map and posts a
 * refresh. Otherwise each kept region's getStatus callback receives the same ConcurrentHashMap and
 * remaining counter.
 */
package app.obd.ui;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineRegion;

/**
 * Requests the status of every stored map region that has an id and is not a style pack.
 */
public final class OfflineRegionFilter implements OfflineManager.ListOfflineRegionsCallback {
    @Override
    public void onError(String str) {
    }

    @Override
    public void onList(OfflineRegion[] offlineRegionArr) {
        // A null array is treated as an empty listing and so takes the empty branch below.
        if (offlineRegionArr == null) {
            offlineRegionArr = new OfflineRegion[0];
        }
        ArrayList<OfflineRegion> arrayList = new ArrayList<>();
        for (OfflineRegion offlineRegion : offlineRegionArr) {
            // The prefix check is case-sensitive: of ids "a1", "" and "style-x", only "a1" is
            // kept.
            if (!StringsKt.isBlank(OfflineRegions.readRegionId(offlineRegion)) && !StringsKt.startsWith(OfflineRegions.readRegionId(offlineRegion), "style-", false)) {
                arrayList.add(offlineRegion);
            }
        }
        ArrayList<OfflineRegion> arrayList2 = arrayList;
        if (arrayList.isEmpty()) {
            OfflineRegions.options = MapsKt.emptyMap();
            OfflineRegions.postRefresh();
            return;
        }
        ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
        // remaining starts at the number of kept regions, 1 in the example above, and is shared by
        // every status callback along with the concurrent map.
        Ref.IntRef remaining = new Ref.IntRef();
        remaining.element = arrayList.size();
        for (OfflineRegion offlineRegion2 : arrayList2) {
            offlineRegion2.getStatus(new OfflineRegionSizeCallback(concurrentHashMap, offlineRegion2, remaining));
        }
    }
}
