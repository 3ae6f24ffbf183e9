/*
 * Deferred step that redraws the trip history into a container through the main activity's
 * renderer, then fades the container in.
 */
package app.obd.ui;

import android.widget.LinearLayout;

import com.meldarel.obd.MainActivity;

import java.util.List;

public final class FadeInTask implements Runnable {
    public final LinearLayout container;
    public final MainActivity host;
    /**
     * Held as Object and cast back to List in run.
     */
    public final Object items;
    public final int mode;
    public final boolean flag;

    public FadeInTask(int mode, LinearLayout container, MainActivity host, List items, boolean flag) {
        this.mode = mode;
        this.container = container;
        this.host = host;
        this.flag = flag;
        this.items = items;
    }

    @Override
    public final void run() {
        LinearLayout linearLayout = container;
        Object list = items;
        MainActivity.renderTripHistory(mode, linearLayout, host, (List) list, flag);
        // Animates alpha from its current value to fully opaque over 220 ms with the shared
        // interpolator.
        linearLayout.animate().alpha(1.0f).setDuration(220L).setInterpolator(ViewAnimHelper.getInterpolator()).start();
    }
}
