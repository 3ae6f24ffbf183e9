/*
 * Long-click handler for MainActivity views: kinds 0 to 3 and any other value all call
 * showPageOptions and return true. Returning true marks the long press as consumed, so Android
 * does not also deliver an ordinary click.
 */
package app.obd.ui;

import android.view.View;

import com.meldarel.obd.MainActivity;

import java.util.List;

public final class MainLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final MainActivity activity;

    /**
     * kind only picks a switch branch; all branches act the same, so any int is accepted.
     */
    public MainLongClickListener(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                List list = MainActivity.PRIMARY_PIDS;
                activity.showPageOptions();
                return true;
            case 1:
                List list2 = MainActivity.PRIMARY_PIDS;
                activity.showPageOptions();
                return true;
            case 2:
                List list3 = MainActivity.PRIMARY_PIDS;
                activity.showPageOptions();
                return true;
            case 3:
                List list4 = MainActivity.PRIMARY_PIDS;
                activity.showPageOptions();
                return true;
            default:
                List list5 = MainActivity.PRIMARY_PIDS;
                activity.showPageOptions();
                return true;
        }
    }
}
