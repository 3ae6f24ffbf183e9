/*
 * Puts a view back in its resting state when an animation ends or is cancelled, using the kind
 * passed at construction to pick the reset. Kind 0 restores full opacity and zero vertical offset,
 * and on API 31+ also clears the view's render effect through MediaHelper. Kind 1 removes a
 * TextView's clip bounds. Any other kind clears an ActionBarOverlayLayout's current top animator
 * and its fling flag. Cancel and end do the same reset, so the view settles either way.
 */
package app.obd.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.ActionBarOverlayLayout;
import kotlin.jvm.internal.Intrinsics;


public final class AnimatorResetListener extends AnimatorListenerAdapter {
    /**
     * The view's type must match the kind: a TextView for kind 1 and an ActionBarOverlayLayout for
     * any kind other than 0 or 1, otherwise the cast throws ClassCastException.
     */
    public final View target;

    public final int kind;

    public AnimatorResetListener(View view, int i) {
        this.kind = i;
        this.target = view;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(animation, "animation");
                View view = this.target;
                view.setAlpha(1.0f);
                view.setTranslationY(0.0f);
                // Render effects only exist from API 31, so older devices skip this call.
                if (Build.VERSION.SDK_INT >= 31) {
                    MediaHelper.clearRenderEffect(view);
                }
                break;
            case 1:
                Intrinsics.checkNotNullParameter(animation, "animation");
                ((TextView) this.target).setClipBounds(null);
                break;
            default:
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) this.target;
                // Dropping the animator reference and the fling flag lets the layout start a new
                // top animation.
                actionBarOverlayLayout.mCurrentActionBarTopAnimator = null;
                actionBarOverlayLayout.mAnimatingForFling = false;
                break;
        }
    }

    /**
     * Android also calls onAnimationEnd after onAnimationCancel, so the reset can run twice; each
     * step sets a fixed value, so the second run changes nothing.
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(animation, "animation");
                View view = this.target;
                view.setAlpha(1.0f);
                view.setTranslationY(0.0f);
                if (Build.VERSION.SDK_INT >= 31) {
                    MediaHelper.clearRenderEffect(view);
                    break;
                }
                break;
            case 1:
                Intrinsics.checkNotNullParameter(animation, "animation");
                ((TextView) this.target).setClipBounds(null);
                break;
            default:
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) this.target;
                actionBarOverlayLayout.mCurrentActionBarTopAnimator = null;
                actionBarOverlayLayout.mAnimatingForFling = false;
                break;
        }
    }
}
