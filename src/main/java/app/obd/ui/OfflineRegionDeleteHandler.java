package app.obd.ui;

import com.meldarel.obd.RadarSettingsActivity;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import org.maplibre.android.offline.OfflineRegion;

/**
 * One instance is shared by several region deletes through a common counter. Whichever callback
 * brings the counter to zero reloads the region list.
 */
public final class OfflineRegionDeleteHandler implements OfflineRegion.OfflineRegionDeleteCallback {
    public final v1.o_2 pendingCount;
    public final RadarSettingsActivity activity;

    public OfflineRegionDeleteHandler(v1.o_2 pendingCount, RadarSettingsActivity activity) {
        this.pendingCount = pendingCount;
        this.activity = activity;
    }

    @Override // org.maplibre.android.offline.OfflineRegion.OfflineRegionDeleteCallback
    public final void onDelete() {
        v1.o_2 counter = this.pendingCount;
        int remaining = counter.a - 1;
        counter.a = remaining;
        if (remaining == 0) {
            Map map = OfflineRegions.options;
            OfflineRegions.listRegions(this.activity);
        }
    }

    @Override // org.maplibre.android.offline.OfflineRegion.OfflineRegionDeleteCallback
    public final void onError(String error) {
        // Failures count down like successes, so a failed delete does not stop the list from
        // refreshing.
        Intrinsics.checkNotNullParameter(error, "error");
        v1.o_2 counter = this.pendingCount;
        int remaining = counter.a - 1;
        counter.a = remaining;
        if (remaining == 0) {
            Map map = OfflineRegions.options;
            OfflineRegions.listRegions(this.activity);
        }
    }
}
