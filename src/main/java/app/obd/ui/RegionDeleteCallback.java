/*
 * Receives the list of offline map regions and deletes those whose stored id equals the prefix or
 * the prefix with "style-" in front. With no match, the activity's region list is reloaded at
 * once. Otherwise each deletion gets an OfflineRegionDeleteHandler that shares one counter, set to
 * the number of matches.
 */
package app.obd.ui;

import com.meldarel.obd.RadarSettingsActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineRegion;

public final class RegionDeleteCallback implements OfflineManager.ListOfflineRegionsCallback {
   public final RadarSettingsActivity activity;
   public final String prefix;

   public RegionDeleteCallback(RadarSettingsActivity activity, String prefix) {
      this.activity = activity;
      this.prefix = prefix;
   }

   // Deletes the offline regions stored under this id or its style variant
   @Override
   public final void onList(OfflineRegion[] offlineRegionsArr) {
      // A null list is treated as empty, which leads to the reload branch.
      if (offlineRegionsArr == null) offlineRegionsArr = new OfflineRegion[0];
      ArrayList matches = new ArrayList();
      for (OfflineRegion region : offlineRegionsArr) {
         if (Intrinsics.areEqual(OfflineRegions.readRegionId(region), this.prefix) || Intrinsics.areEqual(OfflineRegions.readRegionId(region), "style-".concat(this.prefix))) matches.add(region);
      }

      RadarSettingsActivity radarSettingsActivity = this.activity;
      if (matches.isEmpty()) OfflineRegions.listRegions(radarSettingsActivity);
      else {
         Ref.IntRef levelState = new Ref.IntRef();
         // For example, two matches start the shared counter at 2, and each handler gets the same
         // IntRef and the activity.
         levelState.element = matches.size();
         for(Object obj : matches) {OfflineRegion region = (OfflineRegion) obj; region.delete(new OfflineRegionDeleteHandler(levelState,radarSettingsActivity));}
      }
   }
   @Override
   public final void onError(String s) {
      // A listing error is only null-checked, so nothing is deleted or reloaded.
      Intrinsics.checkNotNullParameter(s, "error");
   }
}
