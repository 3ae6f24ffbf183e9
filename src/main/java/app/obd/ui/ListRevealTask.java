/*
 * Fills the container with rows by handing the index, activity, zone, formatter, item list and
 * expanded flag to MainActivity.fillRows. It then fades the container to full opacity over 220 ms
 * with the interpolator from ViewAnimHelper, so the filled rows appear together.
 */
package app.obd.ui;

import android.widget.LinearLayout;

import com.meldarel.obd.MainActivity;

import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

public final class ListRevealTask implements Runnable {
    public final int index;
    public final LinearLayout container;
    public final MainActivity activity;
    public final Object items;
    public final ZoneId zone;
    public final boolean expanded;
    public final DateTimeFormatter formatter;

    public ListRevealTask(int index, LinearLayout container, MainActivity activity, ZoneId zone, DateTimeFormatter formatter, List items, boolean expanded) {
        this.index = index;
        this.container = container;
        this.activity = activity;
        this.items = items;
        this.zone = zone;
        this.expanded = expanded;
        this.formatter = formatter;
    }

    @Override
    public final void run() {
        LinearLayout container = this.container;
        MainActivity.fillRows(index, container, activity, zone, formatter, (List) items, expanded);
        // The alpha animation only shows if the container was below full opacity when this task
        // ran.
        container.animate().alpha(1.0f).setDuration(220L).setInterpolator(ViewAnimHelper.getInterpolator()).start();
    }
}
