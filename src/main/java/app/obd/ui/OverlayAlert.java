/*
 * Shows one floating alert card at the top of the screen and removes it again, keeping the shown
 * view and its WindowManager in static fields. showOverlay refuses to show when overlay permission
 * is missing, the overlayAlerts preference is off, the device is locked, or the interruption
 * filter is anything but 1. Otherwise it removes any current card through dismissOverlay, builds
 * the card and adds it to the window. On success it schedules a task on the shared main-thread
 * handler after 8 seconds. dismissOverlay cancels every pending handler message before removing
 * the view, so a timer from an older card cannot act on a newer one.
 */
package app.obd.ui;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public abstract class OverlayAlert {
    /**
     * Card currently shown, or null; set only after addView succeeds and cleared by
     * dismissOverlay.
     */
    public static LinearLayout overlayView;
    public static WindowManager windowManager;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Top inset in pixels written elsewhere; read once per call so layout and position agree. A
     * value above zero switches the card to its compact layout.
     */
    public static volatile int topInset;

    public static boolean showOverlay(Context context, String title, String body, String action, Integer nf_id) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(body, "body");
        Context appContext = context.getApplicationContext();
        if (!Settings.canDrawOverlays(appContext)) return false;
        if (!VehicleProfiles.getPrefs(appContext).getBoolean("overlayAlerts", true)) return false;
        Object keyguard = appContext.getSystemService("keyguard");
        if (((keyguard instanceof KeyguardManager ? (KeyguardManager) keyguard : null)).isKeyguardLocked())
            return false;
        Object nm = appContext.getSystemService("notification");
        if (((nm instanceof NotificationManager ? (NotificationManager) nm : null)).getCurrentInterruptionFilter() != 1) return false;
        // Runs before building the new card so at most one card is attached at a time.
        dismissOverlay();
        float density = appContext.getResources().getDisplayMetrics().density;
        int insetTop = topInset;
        boolean compact = insetTop > 0;
        LinearLayout rootView = new LinearLayout(appContext);
        rootView.setOrientation(1);
        int horizontalPadding = (int) (18 * density);
        int topPadding = (int) ((compact ? 6 : 12) * density);
        int bottomPadding = (int) ((compact ? 6 : 12) * density);
        rootView.setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.rgb(55, 18, 32));
        background.setCornerRadius(20 * density);
        background.setStroke((int) (2 * density), Color.rgb(255, 91, 120));
        rootView.setBackground(background);
        rootView.setElevation(12 * density);
        // Right-to-left when translation is off, left-to-right when on.
        rootView.setLayoutDirection(!Translator.translationEnabled ? 1 : 0);
        // Shimmer strip 4 dp tall but never below 1 px, so it stays visible at very low densities.
        int shimmerHeight = Math.max((int) (4 * density), 1);
        rootView.addView(new ScanShimmerView(appContext),
            new LinearLayout.LayoutParams(-1, shimmerHeight));
        rootView.addView(createTextView(appContext, density, title, compact ? 15.0f : 17.0f));
        rootView.addView(createTextView(appContext, density, body, compact ? 13.0f : 14.0f));
        // The mute button exists only when an action is given; the whole card also gets a click
        // listener carrying the action and notification id.
        if (action != null) {
            TextView actionButton = createTextView(appContext, density,
                Translator.translate("كتم 60 ثانية"), compact ? 14.0f : 15.0f);
            actionButton.setMinHeight((int) (48 * density));
            actionButton.setGravity(17);
            actionButton.setOnClickListener(new ClickHandler(action, 0, appContext));
            rootView.addView(actionButton);
        }
        TextView dismissButton = createTextView(appContext, density,
            Translator.translate("إغلاق التنبيه ×"), 13.0f);
        dismissButton.setGravity(8388613);
        dismissButton.setOnClickListener(new ActionClickListener4(0));
        rootView.addView(dismissButton);
        rootView.setOnClickListener(new ActionClickListener5(appContext, nf_id, action, 0));

        Object wm = appContext.getSystemService("window");
        WindowManager windowManagerLocal = (wm instanceof WindowManager ? (WindowManager) wm : null);
        int screenWidth = appContext.getResources().getDisplayMetrics().widthPixels;
        // Card width is the screen width minus 24 dp, capped at 480 dp: at density 2 and 1080 px
        // it is min(1032, 960) = 960 px.
        int maxWidth = Math.min((int) (screenWidth - (24 * density)), (int) (480 * density));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
            maxWidth,
            -2,
            2038,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            -3);
        // 49 is top plus horizontal center, so y below is measured down from the top edge.
        layoutParams.gravity = 49;
        if (compact) {
            // In compact mode the card sits 8 dp below the inset and may lay out over the status
            // area; otherwise it sits a fixed 54 dp from the top.
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            layoutParams.y = insetTop + (int) (8 * density);
        } else {
            layoutParams.y = (int) (54 * density);
        }
        try {
            windowManagerLocal.addView(rootView, layoutParams);
            // Starts transparent and 16 dp higher, then fades and slides into place over 280 ms.
            rootView.setAlpha(0.0f);
            rootView.setTranslationY(-16 * density);
            rootView.animate()
                .alpha(1.0f)
                .translationY(0.0f)
                .setDuration(280L)
                .start();
            overlayView = rootView;
            windowManager = windowManagerLocal;
            Runnable dismissRunnable = new ActionTask2(0);
            handler.postDelayed(dismissRunnable, 8000L);
            return true;
        } catch (Exception exc) {
            // The previous card was already removed, so a failed add leaves no card shown and
            // reports false.
            return false;
        }
    }

    public static void dismissOverlay() {
        // Passing null removes every pending callback and message on the shared handler, including
        // the auto-dismiss timer.
        handler.removeCallbacksAndMessages(null);
        LinearLayout view = overlayView;
        if (view != null) {
            try {
                ViewManager wm = windowManager;
                if (wm != null) {
                    wm.removeView(view);
                }
            } catch (Exception exc) {
            }
        }
        // Fields are cleared even when removal failed, so the next showOverlay starts fresh.
        overlayView = null;
        windowManager = null;
    }

    /**
     * Builds a white label whose size is in scaled pixels, with 5 dp of padding above and below.
     */
    public static final TextView createTextView(Context context, float density, String text, float textSizeSp) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(textSizeSp);
        textView.setTextColor(-1);
        int verticalPadding = (int) (5 * density);
        textView.setPadding(0, verticalPadding, 0, verticalPadding);
        return textView;
    }
}
