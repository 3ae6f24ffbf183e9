/*
 * Applies each frame of a ValueAnimator to a view. Modes 0 and 1 both write an Int into the layout
 * height and request layout, and any other mode writes a Float into a ScanShimmerView's progress and
 * redraws it.
 */
package app.obd.ui

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.view.View
import android.view.ViewGroup

internal class SizeAnimListener(private val target: View, private val mode: Int) : AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            0 -> {
                val lp = target.getLayoutParams()
                val height = animator.getAnimatedValue() as Int
                lp.height = height
                target.requestLayout()
            }
            1 -> {
                val lp = target.getLayoutParams()
                val height = animator.getAnimatedValue() as Int
                lp.height = height
                target.requestLayout()
            }
            else -> {
                // Here the target must be a ScanShimmerView and the animator must yield Floats, or
                // the casts throw.
                val value = animator.getAnimatedValue() as Float
                val progressView = target as ScanShimmerView
                progressView.progress = value
                progressView.invalidate()
            }
        }
    }
}
