/*
 * Delete callback shared by a batch of offline region deletions. All handlers in a batch share one
 * IntRef counter, which the caller must set to the number of deletions before starting them.
 * Success and failure both decrement the counter, and whichever callback brings it to zero
 * re-lists the regions for the activity.
 */
package app.obd.ui;

import com.meldarel.obd.RadarSettingsActivity;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import org.maplibre.android.offline.OfflineRegion;

public final class OfflineRegionDeleteHandler implements OfflineRegion.OfflineRegionDeleteCallback {
    public final Ref.IntRef pendingCount;
    public final RadarSettingsActivity activity;

    public OfflineRegionDeleteHandler(Ref.IntRef pendingCount, RadarSettingsActivity activity) {
        this.pendingCount = pendingCount;
        this.activity = activity;
    }

    @Override // org.maplibre.android.offline.OfflineRegion.OfflineRegionDeleteCallback
    public final void onDelete() {
        Ref.IntRef counter = this.pendingCount;
        int remaining = counter.element - 1;
        counter.element = remaining;
        // With a count of 3, the first two callbacks leave 2 and then 1. The third reaches 0 and
        // triggers the single refresh. A count that starts too low drops below zero and never
        // refreshes.
        if (remaining == 0) {
            Map map = OfflineRegions.options;
            OfflineRegions.listRegions(this.activity);
        }
    }

    @Override // org.maplibre.android.offline.OfflineRegion.OfflineRegionDeleteCallback
    public final void onError(String error) {
        // A failed deletion still counts as finished, so one error does not block the final
        // refresh.
        Intrinsics.checkNotNullParameter(error, "error");
        Ref.IntRef counter = this.pendingCount;
        int remaining = counter.element - 1;
        counter.element = remaining;
        if (remaining == 0) {
            Map map = OfflineRegions.options;
            OfflineRegions.listRegions(this.activity);
        }
    }
}
