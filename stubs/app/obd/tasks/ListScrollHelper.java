// Stand-in for androidx.core's list auto-scroll helper, which the app's frame job (DispatchTask
// kind 0) calls by this name: the list it scrolls, the ramp, and the run's flags; shouldAnimate()
// is true while the list can still scroll the way the ramp's speed points.
package app.obd.tasks;

import android.view.View;
import android.widget.ListView;

public final class ListScrollHelper {
    public final View target;
    public final ListView listView;
    public final ScrollRamp scroller = new ScrollRamp();
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    public ListScrollHelper(ListView listView) {
        this.target = listView;
        this.listView = listView;
    }

    public boolean shouldAnimate() {
        int direction = (int) Math.signum(scroller.deltaY);
        return direction != 0 && listView.canScrollList(direction);
    }
}
