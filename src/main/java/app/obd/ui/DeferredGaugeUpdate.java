/*
 * Runnable that ends a swipe animation on a SwipeDismissLayout. It clears the animating flag, and
 * when animate is true and the view is still attached to a window, it passes the direction
 * computed from value to onSwiped.
 */
package app.obd.ui;

public final class DeferredGaugeUpdate
implements Runnable {
    public final SwipeDismissLayout view;
    public final boolean animate;
    public final float value;

    public DeferredGaugeUpdate(SwipeDismissLayout swipeDismissLayout, boolean drawing, float animating) {
        this.view = swipeDismissLayout;
        this.animate = drawing;
        this.value = animating;
    }

    @Override
    public final void run() {
        SwipeDismissLayout view = this.view;
        view.animating = false;
        if (this.animate && view.isAttachedToWindow()) {
            Integer dir = SwipeDismissLayout.swipeDirection(this.value);
            view.onSwiped.invoke(dir);
        }
    }
}
