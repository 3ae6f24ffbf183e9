/*
 * Keeps the one floating overlay's views and last applied state in process-wide fields, and
 * restyles or removes them. removeOverlay and animateOut clear a field before touching the window,
 * so a second call finds nothing to remove. updateState works out the connected flag from AppState
 * and restyles the icon, ring and spoken description only when that flag changes.
 */
package app.obd.ui

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import tasks.ResultCallbackTask

object OverlayManager {

    // ------------------------------------------------------------------------
    // Overlay manager
    // ------------------------------------------------------------------------

    @JvmField var overlayView: BringToFrontView? = null
    @JvmField var overlayContainer: FrameLayout? = null
    @JvmField var overlayIcon: ImageView? = null
    /**
     * Null means no state has been applied yet, so the first updateState call always restyles.
     */
    @JvmField var overlayState: Boolean? = null
    @JvmField var overlayShown = false
    @JvmField val handler = Handler(Looper.getMainLooper())
    /**
     * The hide task is posted on handler; removeOverlay cancels it so it cannot run after the
     * overlay is gone.
     */
    @JvmField val hideRunnable = PeriodicTask(0)

    /**
     * The result is truncated toward zero: 10 dp at density 2.625 gives 26 px.
     */
    @JvmStatic fun dpToPx(context: Context, value: Int): Int =
        (value * context.resources.displayMetrics.density).toInt()

    /**
     * Start point is the horizontal centre near the bottom: on a 1080×2400 screen at density 3, x
     * = 540 and y = 2400 − 288 − 96 = 2016.
     */
    @JvmStatic fun getOverlayLayoutParams(context: Context): Pair<Int, Int> {
        val dm = context.resources.displayMetrics
        val bottomMargin = dpToPx(context, 64)
        val startX = dm.widthPixels / 2
        val startY = dm.heightPixels - dpToPx(context, 96) - (bottomMargin / 2)
        return Pair(startX, startY)
    }

    /**
     * Removes the container's parent view, then the main overlay view; window manager exceptions
     * are swallowed so both removals are attempted.
     */
    @JvmStatic fun removeOverlay(context: Context) {
        val container = overlayContainer
        if (container != null) {
            overlayContainer = null
            try {
                val wm = context.applicationContext.getSystemService(WindowManager::class.java)
                if (wm != null) {
                    (container.parent as View).let { wm.removeView(it) }
                }
            } catch (_: Exception) { }
        }

        val view = overlayView ?: return
        handler.removeCallbacks(hideRunnable)
        overlayView = null
        overlayIcon = null
        overlayState = null
        try {
            val wmGeneral = context.applicationContext.getSystemService(WindowManager::class.java)
            if (wmGeneral != null) {
                wmGeneral.removeView(view)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Clears the field first so repeated calls skip the container, then shrinks and fades it over
     * 160 ms; the end task gets the window manager and the parent view.
     */
    @JvmStatic fun animateOut(wm: WindowManager) {
        val container = overlayContainer ?: return
        overlayContainer = null
        val parent = container.parent as? View
        container.animate()
            .alpha(0f)
            .translationY(container.height / 2f)
            .scaleX(0.6f)
            .scaleY(0.6f)
            .setDuration(160)
            .withEndAction(ResultCallbackTask(wm, 4, parent))
            .start()
    }

    @JvmStatic fun updateState() {
        // Connected means a session exists, AppState.idle is true and at least one ECU has
        // readings.
        val isConnected = AppState.session != null && AppState.idle &&
            (AppState.readingsByEcu as Map<*, *>).isNotEmpty()
        // The early return skips rebuilding the filter, stroke and description when the state has
        // not changed.
        if (overlayState == isConnected) return
        overlayState = isConnected

        // The icon always stays visible; when not connected it is desaturated
        // and dimmed.
        overlayIcon?.colorFilter = if (isConnected) null else ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
        overlayIcon?.alpha = if (isConnected) 1f else 0.8f

        (overlayView?.background as? GradientDrawable)?.let { bg ->
            // Connected: the theme's first palette colour. Not connected: a
            // semi-transparent white ring.
            val ctx = overlayView!!.context
            bg.setStroke(
                dpToPx(ctx, 2),
                if (isConnected) ThemeManager.getPalette()[0] else 0x66FFFFFF
            )
        }
        // The spoken description follows the same connected state, in English or the other
        // language depending on Translator.translationEnabled.
        val view = overlayView
        if (view != null) {
            val status = if (isConnected) {
                if (Translator.translationEnabled) "connected" else "\u0645\u062a\u0635\u0644"
            } else {
                if (Translator.translationEnabled) "not connected" else "\u063a\u064a\u0631 \u0645\u062a\u0635\u0644"
            }
            view.contentDescription = "CarMate \u2022 $status"
        }
    }

}
