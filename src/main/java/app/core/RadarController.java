/*
 * Static entry points around RadarService: startRadarIfAllowed starts it only when several
 * conditions hold, restartRadar clears the user-stop flag and starts it without those checks, and
 * three getters read the service's static running, nearestCamera and statusText fields.
 */
package app.core;

import app.obd.ui.RadarAhead;
import app.obd.ui.RadarDataStore;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.Translator;

import android.app.Activity;
import android.content.Intent;

import com.meldarel.obd.RadarService;
import com.meldarel.obd.RouteRecorder;

public abstract class RadarController {
    /**
     * A failed start is swallowed, so the caller learns nothing and the status text stays
     * unchanged.
     */
    public static void startRadarIfAllowed(Activity activity) {
        RadarDataStore radarDataStore = RadarDataStore.instance;
        if (RadarDataStore.getPrefs(activity).getBoolean("radarUserStopped", false)
                || RadarService.running || !SubscriptionManager.isActive()) {
            return;
        }
        // 0 is the granted result; either fine or coarse location suffices, and only both being
        // denied stops here.
        if (activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0
                && activity.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != 0) {
            return;
        }
        String str = RouteRecorder.recordingLabel;
        if (!RouteRecording.isLocationEnabled(activity)) {
            return;
        }
        try {
            activity.startForegroundService(new Intent(activity, (Class<?>) RadarService.class));
        } catch (Exception unused) {
        }
    }

    public static boolean isRadarRunning() {
        return RadarService.running;
    }

    public static RadarAhead getRadarState() {
        return RadarService.nearestCamera;
    }

    public static String getRadarStatus() {
        return RadarService.statusText;
    }

    public static void restartRadar(Activity activity) {
        RadarDataStore radarDataStore = RadarDataStore.instance;
        // Clearing radarUserStopped first also lets later startRadarIfAllowed calls proceed; this
        // path skips the permission, subscription and location checks.
        RadarDataStore.getPrefs(activity).edit().putBoolean("radarUserStopped", false).apply();
        try {
            activity.startForegroundService(new Intent(activity, (Class<?>) RadarService.class));
        } catch (Exception unused) {
            // On failure the status text becomes a prompt to open radar settings, in English or
            // Arabic per Translator.
            RadarService.statusText = Translator.translationEnabled ? "Open radar settings to start"
                    : "\u0627\u0641\u062a\u062d \u0625\u0639\u062f\u0627\u062f\u0627\u062a \u0627\u0644\u0631\u0627\u062f\u0627\u0631\u0627\u062a \u0644\u0628\u062f\u0621 \u0627\u0644\u0645\u0631\u0627\u0642\u0628\u0629";
        }
    }
}
