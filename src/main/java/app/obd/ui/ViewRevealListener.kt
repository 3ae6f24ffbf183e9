/*
 * Drives one of two per-frame effects from a ValueAnimator, chosen by the constructor used: a View
 * gets a fading blur, and a TextView gets a horizontal reveal by clipping.
 */
package app.obd.ui

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.graphics.Rect
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.view.View
import android.widget.TextView

internal class ViewRevealListener : AnimatorUpdateListener {
    private val mode: Int
    private val fromRight: Boolean
    private val target: View

    constructor(target: View, fromRight: Boolean) {
        mode = 0
        this.fromRight = fromRight
        this.target = target as View
    }

    /**
     * Overload resolution picks this constructor for any argument typed as TextView, so a TextView
     * passed as a plain View gets the blur instead.
     */
    constructor(target: TextView, fromRight: Boolean) {
        mode = 1
        this.target = target as View
        this.fromRight = fromRight
    }

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            0 -> {
                // The blur fades out as the animation progresses.
                if (this.fromRight && Build.VERSION.SDK_INT >= 31) {
                    val res = target.getResources()
                    val dm = res.getDisplayMetrics()
                    val maxBlur = (2.0f * dm.density)
                    val remaining = (1.0f - animator!!.getAnimatedFraction())
                    val radius = maxBlur * remaining
                    target.setRenderEffect(
                        if (radius > 0.1f) RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP) else null
                    )
                }
            }
            else -> {
                val textView = target as TextView
                val width = textView.getWidth().toFloat()
                // The animator must produce Float values. Width 200 at 0.25 shows 50 px: Rect(150,
                // 0, 200, h) from the right, Rect(0, 0, 50, h) otherwise.
                val fraction = animator!!.getAnimatedValue() as Float
                val scaled = width * fraction
                val visibleWidth = scaled.toInt()
                textView.setClipBounds(if (this.fromRight) Rect(textView.getWidth() - visibleWidth, 0, textView.getWidth(), textView.getHeight()) else Rect(0, 0, visibleWidth, textView.getHeight()))
            }
        }
    }
}
