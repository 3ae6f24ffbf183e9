/*
 * Keeps an on/off flag for a background service under "supportBackground" in the VehicleProfiles
 * preferences and starts or stops SupportMessageService to match. setBackgroundEnabled writes the
 * flag before it calls startServiceIfAllowed, which reads the flag again, so the new value is what
 * gets checked. A start is skipped when the service's running flag is set, the flag is off,
 * notifications are not permitted or disabled, or the start call throws.
 */
package app.core;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import app.obd.ui.VehicleProfiles;
import com.meldarel.obd.SupportMessageService;

public abstract class BackgroundSupport {
    public static boolean isBackgroundEnabled(Context context) {
        SharedPreferences prefs = VehicleProfiles.getPrefs(context);
        // Defaults to true, so the feature counts as on until it is turned off.
        return prefs.getBoolean("supportBackground", true);
    }

    public static void setBackgroundEnabled(Context context, boolean enabled) {
        SharedPreferences prefs = VehicleProfiles.getPrefs(context);
        prefs.edit().putBoolean("supportBackground", enabled).apply();
        if (enabled) {
            startServiceIfAllowed(context);
        } else {
            Intent i = new Intent(context, SupportMessageService.class);
            context.stopService(i);
        }
    }

    public static void startServiceIfAllowed(Context context) {
        if (SupportMessageService.running) return;
        if (!isBackgroundEnabled(context)) return;
        if (Build.VERSION.SDK_INT >= 33) {
            int perm = context.checkSelfPermission("android.permission.POST_NOTIFICATIONS");
            // From API 33, posting notifications needs a runtime grant, and 0 is
            // PackageManager.PERMISSION_GRANTED; without the grant no start is attempted.
            if (perm != 0) return;
        }

        NotificationManager nm = context.getSystemService(NotificationManager.class);
        if (!nm.areNotificationsEnabled()) return;

        try {
            Intent i = new Intent(context, SupportMessageService.class);
            // Any Throwable from the start request is swallowed, so callers never see a failed
            // start.
            context.startForegroundService(i);
        } catch (Throwable e) {
            // a refused service start is ignored
        }
    }
}
