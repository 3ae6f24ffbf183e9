/*
 * Handles a tap on this floating view: it asks OverlayManager to remove the overlay, then tries to
 * return the user to the app. It first tries to move the app's first task to the front. Only when
 * no task is found, or moving it throws, does it start the package's launch intent, or an explicit
 * MainActivity intent when the package has none. Every exception along the way is swallowed.
 */
package app.obd.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.meldarel.obd.MainActivity;

import java.util.List;

import collections.ListUtils;

public final class BringToFrontView extends FrameLayout {
    @Override
    public final boolean performClick() {
        super.performClick();
        OverlayManager.removeOverlay(getContext());
        Context applicationContext = getContext().getApplicationContext();
        ActivityManager.AppTask appTask = null;
        try {
            ActivityManager activityManager = applicationContext.getSystemService(ActivityManager.class);
            List<ActivityManager.AppTask> appTasks = activityManager != null ? activityManager.getAppTasks() : null;
            if (appTasks != null) {
                appTask = (ActivityManager.AppTask) ListUtils.firstOrNull(appTasks);
            }
        } catch (Exception ignored) {
        }
        if (appTask != null) {
            try {
                appTask.moveToFront();
                return true;
            } catch (Exception ignored) {
            }
        }
        Intent launchIntentForPackage = applicationContext.getPackageManager().getLaunchIntentForPackage(applicationContext.getPackageName());
        if (launchIntentForPackage == null) {
            launchIntentForPackage = new Intent(applicationContext, (Class<?>) MainActivity.class);
        }
        try {
            applicationContext.startActivity(launchIntentForPackage.addFlags(270532608));
            return true;
        } catch (Exception ignored) {
            // Returns true on every path, even when the launch throws, so the click is always
            // reported as handled.
            return true;
        }
    }

    public BringToFrontView(Context context) {
        super(context);
    }
}
