/*
 * Long-click handler that asks for confirmation before removing the widget identified by resId.
 * Kind 0 passes a SupportAction built on the activity. Any other kind casts the activity to
 * MainActivity and passes an ActivityAction2 instead.
 */
package app.obd.ui;

import android.app.Activity;
import android.view.View;

import app.core.BarLayoutBuilder;

import com.meldarel.obd.MainActivity;

public final class LongPressListener implements View.OnLongClickListener {

    public final int kind;

    public final Activity activity;

    public final int resId;

    public LongPressListener(Activity activity, int resId, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.resId = resId;
    }

    @Override
    public final boolean onLongClick(View view) {
        int widgetId = resId;
        Activity act = activity;
        switch (kind) {
            case 0: {
                BarLayoutBuilder.showRemoveConfirm(act, widgetId, new SupportAction(act, 0));
                // Returning true consumes the long press, so Android does not also deliver a
                // normal click.
                return true;
            }

            default: {
                // This cast throws ClassCastException unless the activity given for a non-zero
                // kind is a MainActivity.
                MainActivity mainActivity = (MainActivity) act;
                BarLayoutBuilder.showRemoveConfirm(mainActivity, widgetId,
                    new ActivityAction2(22, mainActivity));
                return true;
            }
        }
    }
}
