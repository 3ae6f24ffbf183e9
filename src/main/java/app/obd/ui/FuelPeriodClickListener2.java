/*
 * Handles a tap on one fuel-period chip. If the tapped period differs from the "fuelPeriod" stored
 * in the active profile, it stores and saves the new value and moves the chip highlight in
 * periodLayout. It then redraws chartLayout through MainActivity.showTripsGrouped with the stored
 * samples, zone, formatter and animation flag, either at once or after a fade.
 */
package app.obd.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.meldarel.obd.MainActivity;

import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

public final class FuelPeriodClickListener2 implements View.OnClickListener {
    public final MainActivity activity;
    public final boolean animated;
    public final LinearLayout chartLayout;
    public final LinearLayout periodLayout;
    /**
     * The value written to "fuelPeriod" and handed to the highlight and grouping calls when this
     * chip is tapped.
     */
    public final int period;
    public final List samples;
    public final DateTimeFormatter timeFormatter;
    public final ZoneId zone;

    public FuelPeriodClickListener2(MainActivity activity, int i, LinearLayout linearLayout, LinearLayout linearLayout2, List list, ZoneId zoneId, boolean z, DateTimeFormatter dateTimeFormatter) {
        this.activity = activity;
        this.period = i;
        this.chartLayout = linearLayout;
        this.periodLayout = linearLayout2;
        this.samples = list;
        this.zone = zoneId;
        this.animated = z;
        this.timeFormatter = dateTimeFormatter;
    }

     @Override
     public final void onClick(View view) {
         // getActiveProfile().put can throw the checked JSONException. The catch passes any
         // throwable on through sneakyThrow, so onClick needs no throws clause.
         try {
             MainActivity mainActivity = this.activity;
             int i = this.period;
             LinearLayout linearLayout = this.chartLayout;
             LinearLayout linearLayout2 = this.periodLayout;
             List list = this.samples;
             ZoneId zoneId = this.zone;
             boolean z = this.animated;
             DateTimeFormatter dateTimeFormatter = this.timeFormatter;
             List list2 = MainActivity.PRIMARY_PIDS;
             // A missing "fuelPeriod" reads as 0. Tapping the chip that is already selected, say
             // stored 7 and tapped 7, skips saving and redrawing altogether.
             if (mainActivity.getActiveProfile().optInt("fuelPeriod", 0) != i) {
                 mainActivity.getActiveProfile().put("fuelPeriod", i);
                 // The new period is saved before the chart is redrawn, so the stored profile
                 // already holds it when the grouped list is rebuilt.
                 mainActivity.saveState();
                 MainActivity.highlightSelectedChip(i, linearLayout2, mainActivity);
                 ThemeSpec themeSpec = ThemeManager.current;
                 // When ThemeManager.reduceMotion is set, the list is redrawn at once. Otherwise
                 // the chart fades out over 120 ms and ListRevealTask redraws it once the fade
                 // ends.
                 if (ThemeManager.reduceMotion) {
                     MainActivity.showTripsGrouped(i, linearLayout, mainActivity, zoneId, dateTimeFormatter, list, z);
                 } else {
                     linearLayout.animate().alpha(0.0f).setDuration(120L).withEndAction(new ListRevealTask(i, linearLayout, mainActivity, zoneId, dateTimeFormatter, list, z)).start();
                 }
             }
         } catch (Throwable th) {
             throw sneakyThrow(th);
         }
     }

    // Rethrows checked exceptions such as JSONException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
