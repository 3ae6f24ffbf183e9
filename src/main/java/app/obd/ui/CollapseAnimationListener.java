/*
 * Handles the end of a height animation on one view, in one of two ways chosen by mode: mode 0
 * ends a collapse by hiding the view, and any other mode ends an expand by letting the view size
 * itself again. A cancel sets the shared cancelled flag first. Android still calls onAnimationEnd
 * after a cancel, so in that case the end callback only clears the animation tag and leaves the
 * view as the interrupting animation left it.
 */
package app.obd.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;

import com.meldarel.obd.R;

public final class CollapseAnimationListener extends AnimatorListenerAdapter {
    /**
     * Set by onAnimationCancel and read by onAnimationEnd. It is never reset, so one listener
     * instance serves a single animation run.
     */
    public boolean cancelled;
    /**
     * The value 0 selects collapse handling; every other value selects expand handling.
     */
    public final int mode;
    public final View view;

    public CollapseAnimationListener(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        switch (mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(animation, "animation");
                cancelled = true;
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(animation, "animation");
                cancelled = true;
                return;
            }
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (mode) {
            case 0: {
                // Collapse finished: hide the view and restore its layout
                Intrinsics.checkNotNullParameter(animation, "animation");
                // The animTag slot is cleared on both outcomes, cancelled or not.
                view.setTag(R.id.animTag, null);
                if (!cancelled) {
                    view.setVisibility(View.GONE);
                    // Height goes back to WRAP_CONTENT and alpha back to full, so the hidden view
                    // keeps no fixed animated height or faded alpha when it is shown again.
                    view.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    view.setAlpha(1.0f);
                }
                return;
            }
            default: {
                // Expand finished: let the view size itself again
                Intrinsics.checkNotNullParameter(animation, "animation");
                view.setTag(R.id.animTag, null);
                if (!cancelled) {
                    view.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    view.requestLayout();
                    // The posted task goes onto the view's message queue, so it runs after the
                    // layout pass requested just above.
                    view.post(new BackgroundTask2(8, view));
                }
                return;
            }
        }
    }

}
