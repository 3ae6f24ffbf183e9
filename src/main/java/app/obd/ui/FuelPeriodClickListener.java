/*
 * Handles a tap on a fuel-period tab. If the chosen period differs from the active profile's
 * stored fuelPeriod, it stores the new value, saves state, highlights the tab and re-renders the
 * trip history, with a fade unless motion is reduced. A tap on the period already selected does
 * nothing.
 */
package app.obd.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.meldarel.obd.MainActivity;

import java.util.List;

public final class FuelPeriodClickListener implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * The trip list, kept as Object and cast back to List each time it is rendered.
     */
    public final Object trips;
    public final LinearLayout fadingLayout;
    public final int period;
    public final LinearLayout summaryLayout;
    public final boolean withAnimation;

    public FuelPeriodClickListener(MainActivity mainActivity, int i, LinearLayout linearLayout, LinearLayout linearLayout2, boolean z, List list) {
        this.activity = mainActivity;
        this.period = i;
        this.fadingLayout = linearLayout;
        this.summaryLayout = linearLayout2;
        this.withAnimation = z;
        this.trips = list;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        try {
            // optInt falls back to 0 when fuelPeriod is absent, so a first tap on period 0 changes
            // nothing.
            if (activity.getActiveProfile().optInt("fuelPeriod", 0) != period) {
                activity.getActiveProfile().put("fuelPeriod", period);
                // State is saved before any redraw, so the new period is stored even if
                // highlighting or rendering later throws.
                activity.saveState();
                MainActivity.highlightSelectedTab(period, summaryLayout, activity);
                if (ThemeManager.reduceMotion) {
                    MainActivity.renderTripHistory(period, fadingLayout, activity, (List) trips, withAnimation);
                } else {
                    // The list fades out over 120 ms, and FadeInTask then renders with the
                    // same arguments. With ThemeManager.reduceMotion set, the list is rendered at
                    // once with no fade.
                    fadingLayout.animate().alpha(0.0f).setDuration(120L).withEndAction(new FadeInTask(period, fadingLayout, activity, (List) trips, withAnimation)).start();
                }
            }
        } catch (Throwable thrown) {
            // Any failure, checked or not, propagates to the caller as the original throwable,
            // without wrapping.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as those from JSONObject.put) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable is thrown unchanged.
        throw (T) thrown;
    }
}
