/*
 * Turns a two-second press and hold into a delayed action. On finger down it posts pressRunnable
 * to the activity's main handler after 2000 ms and, unless reduce motion is on, shrinks the view
 * toward 0.8 over the same time. On release or cancel it removes the pending runnable and, if the
 * hold did not fire, springs the view back to full size. pressState is shared with the code that
 * fires the long press.
 */
package app.obd.ui;

import com.meldarel.obd.MainActivity;

import java.util.List;
import kotlin.jvm.internal.Ref;

public final class PressScaleListener implements android.view.View.OnTouchListener {
    public final Ref.BooleanRef pressState;
    public final MainActivity activity;
    public final TaskRunnable pressRunnable;

    public PressScaleListener(Ref.BooleanRef pressState, MainActivity activity, TaskRunnable pressRunnable) {
        this.pressState = pressState;
        this.activity = activity;
        this.pressRunnable = pressRunnable;
    }

    @Override
    public final boolean onTouch(android.view.View v, android.view.MotionEvent event) {
        boolean result = false;
        Ref.BooleanRef state = this.pressState;
        final MainActivity mainActivity = this.activity;
        TaskRunnable pressRunnable = this.pressRunnable;
        List pids = MainActivity.PRIMARY_PIDS;
        int action = event.getActionMasked();
        // 0, 1 and 3 are MotionEvent ACTION_DOWN, ACTION_UP and ACTION_CANCEL.
        switch (action) {
            case 0: {
                // On release, state.element is read as "the long press already fired", so it is cleared
                // at the start of every press.
                state.element = false;
                mainActivity.mainHandler.postDelayed(pressRunnable, 2000L);
                if (!ThemeManager.reduceMotion) {
                    // The shrink lasts as long as the post delay, so the view reaches 0.8 just as
                    // the runnable is due.
                    v.animate().scaleX(0.8f).scaleY(0.8f).setDuration(2000L).start();
                }
                // The down event is not consumed, so the view's normal press handling still
                // starts.
                return result;
            }
            case 1:
            case 3: {
                mainActivity.mainHandler.removeCallbacks(pressRunnable);
                if (!state.element) {
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
                }
                // A long press that already fired consumes the release.
                if (state.element) {
                    result = true;
                }
                return result;
            }
        }
        // Moves and other actions are passed through unconsumed.
        return result;
    }
}
