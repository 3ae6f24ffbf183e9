/*
 * Handles touches on a floating overlay bubble so it can be tapped, dragged across the screen, or
 * dropped on a close target to dismiss it. A down event stores the finger and bubble start
 * positions in the shared Ref holders. Move events past the touch slop first create the close
 * target window, recorded in OverlayManager.overlayContainer. They then clamp the bubble to the
 * screen and snap it onto the target when it is close. Up or cancel either plays the dismiss
 * animation or hides the target, saves the position, and turns an unmoved up into a click.
 */
package app.obd.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.update.BackgroundTask;
import kotlin.Pair;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;

public final class BubbleDragListener implements View.OnTouchListener {
    /**
     * Raw screen coordinates of the finger at the down event; every move is measured as an offset
     * from these.
     */
    public final Ref.FloatRef startX;
    public final Ref.FloatRef startY;
    /**
     * Bubble window position at the down event; the drag offset is added to it and to
     * startBubbleY.
     */
    public final Ref.IntRef startBubbleX;
    /**
     * Window params of the bubble; x and y are rewritten on each drag move and saved to prefs when
     * the drag ends.
     */
    public final WindowManager.LayoutParams layoutParams;
    public final Ref.IntRef startBubbleY;
    /**
     * Set once the finger leaves the slop square; at release it decides between a drag and a
     * click.
     */
    public final Ref.BooleanRef moved;
    /**
     * Whether the bubble centre was within snap range on the previous move, so the target reacts
     * only when this changes.
     */
    public final Ref.BooleanRef nearTarget;
    public final int touchSlop;
    public final Context context;
    public final WindowManager windowManager;
    public final int bubbleSize;
    public final BringToFrontView bubbleView;
    public final SharedPreferences prefs;

    public BubbleDragListener(Ref.FloatRef startX, Ref.FloatRef startY, Ref.IntRef startBubbleX, WindowManager.LayoutParams layoutParams, Ref.IntRef startBubbleY, Ref.BooleanRef moved, Ref.BooleanRef nearTarget, int touchSlop, Context context, WindowManager windowManager, int bubbleSize, BringToFrontView bubbleView, SharedPreferences prefs) {
        this.startX = startX;
        this.startY = startY;
        this.startBubbleX = startBubbleX;
        this.layoutParams = layoutParams;
        this.startBubbleY = startBubbleY;
        this.moved = moved;
        this.nearTarget = nearTarget;
        this.touchSlop = touchSlop;
        this.context = context;
        this.windowManager = windowManager;
        this.bubbleSize = bubbleSize;
        this.bubbleView = bubbleView;
        this.prefs = prefs;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        BringToFrontView bringToFrontView = this.bubbleView;
        int actionMasked = event.getActionMasked();
        Ref.FloatRef startX = this.startX;
        Ref.FloatRef startY = this.startY;
        Ref.IntRef startBubbleX = this.startBubbleX;
        WindowManager.LayoutParams layoutParams = this.layoutParams;
        Ref.IntRef startBubbleY = this.startBubbleY;
        Ref.BooleanRef moved = this.moved;
        Ref.BooleanRef nearTarget = this.nearTarget;
        // Action 0 is a down: reset the gesture state and shrink the bubble a little as press
        // feedback.
        if (actionMasked == 0) {
            startX.element = event.getRawX();
            startY.element = event.getRawY();
            startBubbleX.element = layoutParams.x;
            startBubbleY.element = layoutParams.y;
            moved.element = false;
            nearTarget.element = false;
            v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(90L).start();
            return true;
        }
        Handler handler = OverlayManager.handler;
        Context context = this.context;
        WindowManager windowManager = this.windowManager;
        // Up (1) and cancel (3) fall through to the release handling at the end; move (2) is
        // handled here and any other action is consumed without effect.
        if (actionMasked != 1) {
            if (actionMasked == 2) {
                float rawX = event.getRawX() - startX.element;
                float rawY = event.getRawY() - startY.element;
                showTarget:
                {
                    if (!moved.element) {
                        float slop = this.touchSlop;
                        // The slop test is per axis: with a slop of 8 px, an offset of (6, 9)
                        // starts a drag but (6, 6) does not.
                        if (Math.abs(rawX) > slop || Math.abs(rawY) > slop) {
                            moved.element = true;
                            // Show the close target the bubble can be dropped on
                            if (OverlayManager.overlayContainer == null) {
                                // The window is 96 dp larger than the 64 dp circle so the circle
                                // can grow and shift inside it; at density 2 that is a 320 px
                                // window around a 128 px circle.
                                int targetSize = OverlayManager.dpToPx(context, 64);
                                int windowSize = OverlayManager.dpToPx(context, 96) + targetSize;
                                Pair targetCenter = OverlayManager.getOverlayLayoutParams(context);
                                WindowManager.LayoutParams targetParams = new WindowManager.LayoutParams(windowSize, windowSize, 2038, 536, -3);
                                targetParams.gravity = 8388659;
                                int centerX = ((Number) targetCenter.getFirst()).intValue();
                                // Offsetting by half the window centres it on the point
                                // getOverlayLayoutParams returns, the same point the drag code
                                // measures distance to.
                                int halfWindow = windowSize / 2;
                                targetParams.x = centerX - halfWindow;
                                targetParams.y = ((Number) targetCenter.getSecond()).intValue() - halfWindow;
                                FrameLayout target = new FrameLayout(context);
                                GradientDrawable gradientDrawable = new GradientDrawable();
                                gradientDrawable.setShape(1);
                                gradientDrawable.setColor(-871361252);
                                gradientDrawable.setStroke(OverlayManager.dpToPx(context, 2), -285212673);
                                target.setBackground(gradientDrawable);
                                TextView textView = new TextView(context);
                                textView.setText("✕");
                                textView.setTextSize(26.0f);
                                textView.setTextColor(-1);
                                textView.setGravity(17);
                                target.addView(textView, new FrameLayout.LayoutParams(-1, -1));
                                target.setHapticFeedbackEnabled(true);
                                FrameLayout container = new FrameLayout(context);
                                container.setClipChildren(false);
                                container.addView(target, new FrameLayout.LayoutParams(targetSize, targetSize, 17));
                                // If adding the window fails, the labelled break skips to the drag
                                // handling; since moved is already true, no later move in this
                                // gesture tries again.
                                try {
                                    windowManager.addView(container, targetParams);
                                } catch (Exception e) {
                                    break showTarget;
                                }
                                // Only the inner circle is stored, so later scale and translation
                                // animations move the circle inside its container window.
                                OverlayManager.overlayContainer = target;
                                // The circle starts transparent, 60 dp lower and at 60% size, then
                                // rises into place over 200 ms.
                                target.setAlpha(0.0f);
                                target.setTranslationY(OverlayManager.dpToPx(context, 60));
                                target.setScaleX(0.6f);
                                target.setScaleY(0.6f);
                                target.animate().alpha(1.0f).translationY(0.0f).scaleX(1.0f).scaleY(1.0f).setDuration(200L).start();
                            }
                        }
                    }
                }
                if (moved.element) {
                    DisplayMetrics displayMetrics = v.getResources().getDisplayMetrics();
                    int maxX = displayMetrics.widthPixels - this.bubbleSize;
                    // The clamp keeps the whole bubble on screen; if the screen is narrower than
                    // the bubble, the upper bound becomes 0 so the range is never inverted.
                    int bubbleX = RangesKt.coerceIn(startBubbleX.element + ((int) rawX), 0, maxX < 0 ? 0 : maxX);
                    int maxY = displayMetrics.heightPixels - this.bubbleSize;
                    int bubbleY = RangesKt.coerceIn(startBubbleY.element + ((int) rawY), 0, maxY < 0 ? 0 : maxY);
                    Pair targetCenter = OverlayManager.getOverlayLayoutParams(context);
                    int halfBubble = this.bubbleSize / 2;
                    int centerX = bubbleX + halfBubble;
                    Number targetX = (Number) targetCenter.getFirst();
                    double distanceX = centerX - targetX.intValue();
                    int centerY = bubbleY + halfBubble;
                    Number targetY = (Number) targetCenter.getSecond();
                    int distanceY = centerY - targetY.intValue();
                    // Snap range is 90 dp between bubble centre and target centre; offsets of 60
                    // and 80 px give 100 px, which counts as near if 90 dp is 180 px.
                    boolean near = Math.hypot(distanceX, distanceY) < OverlayManager.dpToPx(context, 90);
                    // Scale animation and haptic feedback fire only when the near state flips, not
                    // on every move.
                    if (near != nearTarget.element) {
                        nearTarget.element = near;
                        View view2 = OverlayManager.overlayContainer;
                        if (view2 != null) {
                            view2.animate().scaleX(near ? 1.3f : 1.0f).scaleY(near ? 1.3f : 1.0f).setDuration(140L).start();
                            if (near) {
                                view2.performHapticFeedback(1);
                            }
                        }
                    }
                    View view3 = OverlayManager.overlayContainer;
                    if (view3 != null) {
                        // Away from the target, the circle leans toward the bubble by 12% of the
                        // horizontal and 6% of the vertical offset, capped at 36 dp, and
                        // vertically only upward; a bubble 200 px to the right shifts it 24 px.
                        float limit = OverlayManager.dpToPx(context, 36);
                        view3.setTranslationX(near ? 0.0f : RangesKt.coerceIn((centerX - targetX.intValue()) * 0.12f, -limit, limit));
                        view3.setTranslationY(near ? 0.0f : RangesKt.coerceIn((centerY - targetY.intValue()) * 0.06f, -limit, 0.0f));
                    }
                    // When near, the bubble is centred on the target instead of following the
                    // finger.
                    layoutParams.x = near ? targetX.intValue() - halfBubble : bubbleX;
                    layoutParams.y = near ? targetY.intValue() - halfBubble : bubbleY;
                    // A failed layout update is swallowed and the event is still consumed.
                    try {
                        windowManager.updateViewLayout(bringToFrontView, layoutParams);
                        return true;
                    } catch (Exception e) {
                        return true;
                    }
                }
                return true;
            }
            if (actionMasked != 3) {
                return true;
            }
        }
        // A release on the target marks OverlayManager.overlayShown, pops the circle larger, and
        // shrinks and fades the bubble. When the fade ends it runs BackgroundTask with
        // windowManager, 3 and context.
        if (moved.element && nearTarget.element && event.getActionMasked() == 1) {
            OverlayManager.overlayShown = true;
            View view4 = OverlayManager.overlayContainer;
            if (view4 != null) {
                ViewPropertyAnimator animator = view4.animate();
                if (animator != null) {
                    ViewPropertyAnimator scaledX = animator.scaleX(1.45f);
                    if (scaledX != null) {
                        ViewPropertyAnimator scaledY = scaledX.scaleY(1.45f);
                        if (scaledY != null) {
                            ViewPropertyAnimator timed = scaledY.setDuration(120L);
                            if (timed != null) {
                                timed.start();
                            }
                        }
                    }
                }
            }
            v.animate().scaleX(0.0f).scaleY(0.0f).alpha(0.0f).setDuration(180L).withEndAction(new BackgroundTask(windowManager, 3, context)).start();
        } else {
            // Any other release, including a cancel over the target, hides the target and restores
            // the bubble's scale.
            OverlayManager.animateOut(windowManager);
            v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(120L).start();
            // A drag saves the final window position under bubbleX and bubbleY. An unmoved up
            // counts as a click, while an unmoved cancel does nothing more.
            if (moved.element) {
                prefs.edit().putInt("bubbleX", layoutParams.x).putInt("bubbleY", layoutParams.y).apply();
            } else if (event.getActionMasked() == 1) {
                v.performClick();
            }
        }
        return true;
    }
}
