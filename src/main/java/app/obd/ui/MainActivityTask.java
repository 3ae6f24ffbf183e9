/*
 * Deferred action that opens the details of one TripRecord on a MainActivity when a() is called.
 */
package app.obd.ui;

import com.meldarel.obd.MainActivity;

import java.util.List;
import kotlin.Unit;

public final class MainActivityTask implements u1.a_2 {
   public final int $r8$classId;
   public final MainActivity $activity;
   public final TripRecord $trip;

   public MainActivityTask(MainActivity activity, TripRecord trip, int classId) {
      this.$r8$classId = classId;
      this.$activity = activity;
      this.$trip = trip;
   }

   @Override
   public final Object a() {
      // Both branches do the same thing, so $r8$classId does not change the result:
      // showTripDetails runs with the stored trip and Unit.INSTANCE is returned.
      return switch (this.$r8$classId) {
         case 0 -> {
            TripRecord listItem = this.$trip;
            MainActivity activity = this.$activity;
            List list = MainActivity.primaryTextColor;
            activity.showTripDetails(listItem);
            yield Unit.INSTANCE;
         }
         default -> {
            TripRecord listItem = this.$trip;
            MainActivity activity = this.$activity;
            List list = MainActivity.primaryTextColor;
            activity.showTripDetails(listItem);
            yield Unit.INSTANCE;
         }
      };
   }
}
