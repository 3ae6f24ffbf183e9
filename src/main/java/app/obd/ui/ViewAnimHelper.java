/*
 * Static helpers for view motion: a fade-and-slide entrance, a press-scale state animator, and a
 * height expand or collapse with optional indicator rotation. Each of the three checks
 * areAnimationsDisabled, which is true under the app's reduce-motion setting or when system
 * animators are off. In that case animateIn and animateExpand set the end state directly and
 * addPressScaleAnimator installs nothing. All animations take their PathInterpolator from the
 * shared interpolator field.
 */
package app.obd.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.StateListAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.os.Build;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.PathInterpolator;

import com.meldarel.obd.R;
import kotlin.ranges.RangesKt;

public abstract class ViewAnimHelper {
    public static final i1.d_2 interpolator = new i1.d_2(new ServiceFactory(3));

    /**
     * f is the starting vertical offset. The view is first forced to its resting state, so an
     * interrupted animation or disabled motion still leaves it fully visible and in place.
     */
    public static void animateIn(View view, float f) {
        view.animate().cancel();
        view.setAlpha(1.0f);
        view.setTranslationY(0.0f);
        if (Build.VERSION.SDK_INT >= 31) {
            MediaHelper.clearRenderEffect(view);
        }
        if (areAnimationsDisabled()) {
            return;
        }
        // Motion is allowed, so the view jumps back to transparent and offset, then eases to rest
        // over 240 ms.
        view.setAlpha(0.0f);
        view.setTranslationY(f);
        boolean z = true;
        // The flag given to ViewRevealListener is true only on API 31 or later and only when the
        // device is not low-RAM; render effects exist only from API 31.
        if (Build.VERSION.SDK_INT >= 31) {
            Object systemService = view.getContext().getSystemService("activity");
            ActivityManager activityManager = systemService instanceof ActivityManager ? (ActivityManager) systemService : null;
            if (activityManager != null && activityManager.isLowRamDevice()) {
                z = false;
            }
        } else {
            z = false;
        }
        view.animate().alpha(1.0f).translationY(0.0f).setDuration(240L).setInterpolator(getInterpolator()).setUpdateListener(new ViewRevealListener(view, z)).setListener(new AnimatorResetListener(view, 0)).start();
    }

    public static PathInterpolator getInterpolator() {
        return (PathInterpolator) interpolator.a();
    }

    public static boolean areAnimationsDisabled() {
        return ThemeManager.reduceMotion || !ValueAnimator.areAnimatorsEnabled();
    }

    /**
     * The pressed animator scales to f over 110 ms and the fallback returns to 1.0 over 180 ms.
     * The state with the empty set matches every state, and the first matching entry wins, so it
     * must be added last.
     */
    public static void addPressScaleAnimator(View view, float f) {
        if (areAnimationsDisabled()) {
            return;
        }
        Animator duration = ObjectAnimator.ofPropertyValuesHolder(view, new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat((Property<?, Float>) View.SCALE_X, f), PropertyValuesHolder.ofFloat((Property<?, Float>) View.SCALE_Y, f)}).setDuration(110L);
        Animator duration2 = ObjectAnimator.ofPropertyValuesHolder(view, new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat((Property<?, Float>) View.SCALE_X, 1.0f), PropertyValuesHolder.ofFloat((Property<?, Float>) View.SCALE_Y, 1.0f)}).setDuration(180L);
        duration.setInterpolator(getInterpolator());
        duration2.setInterpolator(getInterpolator());
        StateListAnimator stateListAnimator = new StateListAnimator();
        stateListAnimator.addState(new int[]{16842919}, duration);
        stateListAnimator.addState(new int[0], duration2);
        view.setStateListAnimator(stateListAnimator);
    }

    /**
     * z true expands and false collapses. view2, if given, is an indicator rotated to 180 degrees
     * when expanded and 0 when collapsed.
     */
    public static void animateExpand(View view, boolean z, View view2) {
        ViewGroup.MarginLayoutParams marginLayoutParams = null;
        float f = 0.0f;
        if (z) {
            // Any expand or collapse still stored in the tag is cancelled, along with the alpha
            // animation, so reversing midway starts from the current height.
            Object tag = view.getTag(R.id.tag_expand_anim);
            Animator animator = tag instanceof Animator ? (Animator) tag : null;
            if (animator != null) {
                animator.cancel();
            }
            view.animate().cancel();
            if (!areAnimationsDisabled() && view.isAttachedToWindow()) {
                ViewParent parent = view.getParent();
                View view3 = parent instanceof View ? (View) parent : null;
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                }
                // The available width is the parent width minus its padding and this view's side
                // margins, clamped to at least 1. The view is measured at that exact width with
                // unspecified height to get its natural height.
                int width = (view3 != null ? view3.getWidth() : 0) - (view3 != null ? view3.getPaddingLeft() : 0) - (view3 != null ? view3.getPaddingRight() : 0) - (marginLayoutParams != null ? marginLayoutParams.leftMargin : 0) - (marginLayoutParams != null ? marginLayoutParams.rightMargin : 0);
                view.measure(View.MeasureSpec.makeMeasureSpec(width < 1 ? 1 : width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, 0));
                int measuredHeight = view.getMeasuredHeight();
                // The animation starts from the current height if the view is visible, otherwise
                // from 0. The layout height is pinned there before the view becomes visible, so it
                // does not flash at full size.
                int height = view.getVisibility() == 0 ? view.getHeight() : 0;
                view.getLayoutParams().height = height;
                view.setVisibility(0);
                if (height == 0) {
                    view.setAlpha(0.0f);
                }
                ValueAnimator ofInt = ValueAnimator.ofInt(height, measuredHeight);
                // The duration is 220 ms plus half the height in dp, clamped to 220..420 ms; 300
                // dp gives 370 ms, and 500 dp gives 470, which is clamped to 420.
                ofInt.setDuration(RangesKt.coerceIn((long) (measuredHeight / view.getResources().getDisplayMetrics().density * 0.5f + 220), 220L, 420L));
                ofInt.setInterpolator(getInterpolator());
                ofInt.addUpdateListener(new SizeAnimListener(view, 1));
                ofInt.addListener(new CollapseAnimationListener(view, 1));
                // The running animator is kept in the view tag so that the next call can cancel
                // it.
                view.setTag(R.id.tag_expand_anim, ofInt);
                view.animate().alpha(1.0f).setDuration(ofInt.getDuration()).setInterpolator(new DecelerateInterpolator()).start();
                ofInt.start();
            } else {
                // With no animation the view goes straight to wrap_content height, full alpha and
                // visible.
                view.getLayoutParams().height = -2;
                view.setAlpha(1.0f);
                view.setVisibility(0);
            }
        } else {
            Object tag2 = view.getTag(R.id.tag_expand_anim);
            Animator animator2 = tag2 instanceof Animator ? (Animator) tag2 : null;
            if (animator2 != null) {
                animator2.cancel();
            }
            view.animate().cancel();
            // Without animation, or when the view is detached or already not visible, it becomes
            // GONE with wrap_content height, so a later expand measures its natural size.
            if (areAnimationsDisabled() || !view.isAttachedToWindow() || view.getVisibility() != 0) {
                view.setVisibility(8);
                view.getLayoutParams().height = -2;
            } else {
                int height = view.getHeight();
                ValueAnimator ofInt2 = ValueAnimator.ofInt(height, 0);
                // Collapsing takes 0.8 of the expand formula, so 300 dp gives 370 × 0.8 = 296 ms.
                // The fade to transparent finishes in two-thirds of that time.
                ofInt2.setDuration((long) (RangesKt.coerceIn((long) (height / view.getResources().getDisplayMetrics().density * 0.5f + 220), 220L, 420L) * 0.8f));
                ofInt2.setInterpolator(getInterpolator());
                ofInt2.addUpdateListener(new SizeAnimListener(view, 0));
                ofInt2.addListener(new CollapseAnimationListener(view, 0));
                view.setTag(R.id.tag_expand_anim, ofInt2);
                view.animate().alpha(0.0f).setDuration((ofInt2.getDuration() * 2) / 3).setInterpolator(getInterpolator()).start();
                ofInt2.start();
            }
        }
        if (view2 != null) {
            if (z) {
                f = 180.0f;
            }
            if (areAnimationsDisabled()) {
                view2.setRotation(f);
            } else {
                // The indicator turns over 260 ms using the same shared interpolator.
                view2.animate().rotation(f).setDuration(260L).setInterpolator(getInterpolator()).start();
            }
        }
    }
}
