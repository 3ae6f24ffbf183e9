/*
 * Lets the first child be dragged sideways and, past a distance threshold, slides it off-screen.
 * The layout intercepts only clearly horizontal drags. While the finger moves it asks canSwipe
 * whether the direction is allowed and, if not, drags with heavy resistance. On release it
 * animates the child either off-screen or back to zero. A DeferredGaugeUpdate then runs as the end
 * action with the outcome and the drag distance.
 */
package app.obd.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

import com.meldarel.obd.MainActivity;

public final class SwipeDismissLayout extends FrameLayout {
    public final TripRouteListener canSwipe;

    public final TripRouteListener onSwiped;

    public final float slop;
    public float downX;
    public float downY;
    public boolean animating;

    public SwipeDismissLayout(MainActivity context, TripRouteListener canSwipe, TripRouteListener onSwiped) {
        super(context);
        this.canSwipe = canSwipe;
        this.onSwiped = onSwiped;
        // Touch slop of 18dp in pixels: 36px at density 2.
        this.slop = 18 * getResources().getDisplayMetrics().density;
    }

    /**
     * Direction relative to reading order. In English a left drag (dx -30) gives 1. With
     * translation off, the same drag gives -1.
     */
    public static int swipeDirection(float dx) {
        boolean leftward = dx < 0f;
        boolean english = Translator.translationEnabled;
        return (leftward != english) ? -1 : 1;
    }

    @Override
    public final void onDetachedFromWindow() {
        View child = getChildAt(0);
        if (child != null) {
            // Cancels any running slide so the animation does not continue on a detached view.
            ViewPropertyAnimator anim = child.animate();
            if (anim != null) anim.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // While a slide animates, every gesture is taken away from children.
        if (animating) return true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                float dy = Math.abs(event.getY() - downY);
                // Claims the gesture only for mostly horizontal motion. At 36px slop, dx 40 with
                // dy 20 qualifies, because 40 > 36 and 40 > 28.
                if (dx > slop && dx > dy * 1.4f) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (animating) return true;
        View child = getChildAt(0);
        if (child == null) return true;
        // dx is measured from the down position recorded in onInterceptTouchEvent.
        float dx = event.getX() - downX;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            boolean canSwipe = ((Boolean) this.canSwipe.invoke(Integer.valueOf(swipeDirection(dx)))).booleanValue();
            // A disallowed direction still moves, but only 18% of the finger distance.
            child.setTranslationX(canSwipe ? dx : dx * 0.18f);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            boolean completed;
            // Completion requires a real UP, a distance beyond max(2×slop, 18% of width), for
            // example max(72, 194.4) = 194.4px on a 1080px view, and an allowed direction. CANCEL
            // always snaps back.
            if (event.getActionMasked() == MotionEvent.ACTION_UP
                    && Math.abs(dx) > Math.max(slop * 2, getWidth() * 0.18f)
                    && ((Boolean) this.canSwipe.invoke(Integer.valueOf(swipeDirection(dx)))).booleanValue()) {
                completed = true;
            } else {
                completed = false;
            }
            // Set before the animation starts, so further touches are ignored while it runs.
            animating = true;
            float target = completed ? (dx < 0f ? -getWidth() : getWidth()) : 0f;
            child.animate()
                    .translationX(target)
                    .setDuration(completed ? 150L : 220L)
                    .withEndAction(new DeferredGaugeUpdate(this, completed, dx))
                    .start();
            getParent().requestDisallowInterceptTouchEvent(false);
            // Reports the gesture end as a click for accessibility, which is why performClick is
            // overridden.
            performClick();
        }
        return true;
    }

    @Override
    public final boolean performClick() {
        super.performClick();
        return true;
    }
}
