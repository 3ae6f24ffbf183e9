/*
 * Turns a switch change into an update of the active profile's set of health-enabled ids. The id
 * given at construction is added when the switch is checked and removed when it is unchecked, and
 * the set is written back as a sorted JSON array. Then the profile is saved, the gauge views are
 * refreshed, and the running service, if any, reloads the profile.
 */
package app.obd.ui;

import android.widget.CompoundButton;

import com.meldarel.obd.MainActivity;
import com.meldarel.obd.ObdService;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONArray;
import org.json.JSONObject;

import app.core.HealthEnabledParser;

public final class HealthToggleListener implements CompoundButton.OnCheckedChangeListener {
   public final MainActivity activity;
   public final int carId;

   public HealthToggleListener(int carId, MainActivity activity) {
      this.activity = activity;
      this.carId = carId;
   }

   @Override
   public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
      try {
      List sharedList = MainActivity.SHARED_LIST;
      Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
      MainActivity mainActivity = this.activity;
      JSONObject activeProfile = mainActivity.getActiveProfile();
      Set parseHealthEnabled = HealthEnabledParser.parseHealthEnabled(activeProfile);
      int i = this.carId;
      // Set operations make repeats harmless. With {2, 5}, checking 3 stores [2,3,5], while
      // checking 5 again or unchecking 7 keeps [2,5].
      activeProfile.put("healthEnabled", new JSONArray((Collection) CollectionsKt.sorted(z ? SetsKt.plus(parseHealthEnabled, Integer.valueOf(i)) : SetsKt.minus(parseHealthEnabled, Integer.valueOf(i)))));
      mainActivity.saveState();
      mainActivity.refreshGaugeViews();
      ObdService service = AppState.service;
      // When AppState.service is null, only the saved profile and the views change.
      if (service != null) service.refreshProfile();
      } catch (Throwable thrown) {
         // put can throw the checked JSONException, and it is rethrown unchanged.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
