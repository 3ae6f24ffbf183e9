/*
 * Shows a draggable floating bubble over other apps when the app's last started activity stops,
 * and removes it when any activity starts. startedCount counts the started activities.
 * OverlayManager holds the shared bubble view, icon, state, handler and the overlayShown flag,
 * which both callbacks read or reset. The bubble is added to the WindowManager with a
 * BubbleDragListener that carries drag state between touch events, then fades and scales in and
 * schedules hideRunnable.
 */
package app.obd.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.core.ServiceStopper;
import com.meldarel.obd.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;

public final class BubbleLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities started and not yet stopped; kept at zero or above.
     */
    public int startedCount;

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity a) {
        Intrinsics.checkNotNullParameter(a, "a");
        this.startedCount++;
        // Clearing overlayShown lets the next final stop show a bubble again.
        OverlayManager.overlayShown = false;
        OverlayManager.removeOverlay(a);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity a) {
        Intrinsics.checkNotNullParameter(a, "a");
        // Clamped at 0, so an unmatched stop cannot drive the count negative.
        int i = this.startedCount - 1;
        if (i < 0) {
            i = 0;
        }
        this.startedCount = i;
        // Acts only on the last stop, and not on one caused by a configuration change, during
        // which the activity is recreated.
        if (this.startedCount == 0 && !a.isChangingConfigurations()) {
            Handler handler = OverlayManager.handler;
            Context context = a.getApplicationContext();
            // No second bubble while one is attached or flagged as shown.
            if (OverlayManager.overlayView != null || OverlayManager.overlayShown) {
                return;
            }
            Intrinsics.checkNotNull(context);
            // Needs the floatingBubble preference (default true), overlay permission, and
            // ServiceStopper.stopped false.
            if (VehicleProfiles.getPrefs(context).getBoolean("floatingBubble", true) && Settings.canDrawOverlays(context) && !ServiceStopper.stopped) {
                WindowManager wm = context.getSystemService(WindowManager.class);
                if (wm == null) {
                    return;
                }
                // The bubble is a square of 56 dp converted by dpToPx; the same size bounds the
                // position clamps below.
                int size = OverlayManager.dpToPx(context, 56);
                SharedPreferences prefs = VehicleProfiles.getPrefs(context);
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams(size, size, 2038, 520, -3);
                lp.gravity = 8388659;
                // Saved bubbleX and bubbleY are clamped so the whole square stays on screen; an
                // upper bound falls to 0 when the screen is smaller than size. Example: size 112
                // px and a 24 px margin on a 1080 px wide screen give a default x of 944 within
                // 0..968; on a 2400 px tall screen the default y is 800 within 0..2288.
                lp.x = RangesKt.coerceIn(prefs.getInt("bubbleX", (dm.widthPixels - size) - OverlayManager.dpToPx(context, 12)), 0, dm.widthPixels - size < 0 ? 0 : dm.widthPixels - size);
                lp.y = RangesKt.coerceIn(prefs.getInt("bubbleY", dm.heightPixels / 3), 0, dm.heightPixels - size < 0 ? 0 : dm.heightPixels - size);
                ImageView icon = new ImageView(context);
                icon.setImageResource(R.drawable.bubble_icon);
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The icon is clipped to the outline of its background drawable, which is set a
                // few lines below.
                icon.setClipToOutline(true);
                icon.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                GradientDrawable iconBg = new GradientDrawable();
                iconBg.setShape(1);
                iconBg.setColor(-16247518);
                icon.setBackground(iconBg);
                BringToFrontView root = new BringToFrontView(context);
                root.setClickable(true);
                root.setFocusable(true);
                GradientDrawable bg = new GradientDrawable();
                bg.setShape(1);
                bg.setColor(-16247518);
                root.setBackground(bg);
                root.setElevation((float) OverlayManager.dpToPx(context, 6));
                int pad = OverlayManager.dpToPx(context, 3);
                root.setPadding(pad, pad, pad, pad);
                root.addView(icon, new FrameLayout.LayoutParams(-1, -1));
                // touchSlop and the Ref holders go to BubbleDragListener; the holders let it keep
                // the touch start point, the starting bubble position and two flags from one touch
                // event to the next.
                int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
                Ref.FloatRef startX = new Ref.FloatRef();
                Ref.FloatRef startY = new Ref.FloatRef();
                Ref.IntRef startBubbleX = new Ref.IntRef();
                Ref.IntRef startBubbleY = new Ref.IntRef();
                Ref.BooleanRef moved = new Ref.BooleanRef();
                BubbleDragListener listener = new BubbleDragListener(startX, startY, startBubbleX, lp, startBubbleY, moved, new Ref.BooleanRef(), touchSlop, context, wm, size, root, prefs);
                root.setOnTouchListener(listener);
                // If the window manager refuses the view, nothing is recorded in OverlayManager,
                // so a later final stop can try again.
                try {
                    wm.addView(root, lp);
                } catch (Exception e) {
                    return;
                }
                OverlayManager.overlayView = root;
                OverlayManager.overlayIcon = icon;
                OverlayManager.overlayState = null;
                // Starts at 40% size and fully transparent, then grows to full size and opacity
                // over 220 ms.
                root.setScaleX(0.4f);
                root.setScaleY(0.4f);
                root.setAlpha(0.0f);
                root.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(220).start();
                OverlayManager.updateState();
                // hideRunnable runs on OverlayManager.handler 1000 ms after the bubble appears.
                OverlayManager.handler.postDelayed(OverlayManager.hideRunnable, 1000);
            }
        }
    }

    /**
     * Only start and stop events matter; the remaining callbacks only check their arguments.
     */
    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity a) {
        Intrinsics.checkNotNullParameter(a, "a");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity a) {
        Intrinsics.checkNotNullParameter(a, "a");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity a, Bundle b) {
        Intrinsics.checkNotNullParameter(a, "a");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity a) {
        Intrinsics.checkNotNullParameter(a, "a");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity a, Bundle b) {
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(b, "b");
    }
}
