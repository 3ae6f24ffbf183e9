/*
 * Shuts down the app's running parts in one call: sets the stopped flag, records whether to pause
 * until reopened, clears overlays, disconnects, stops services and refreshes widgets.
 */
package app.core;

import app.obd.ui.AppState;
import app.obd.ui.OverlayAlert;
import app.obd.ui.OverlayManager;
import app.obd.ui.Prefs;

import android.content.Context;
import android.content.Intent;

import com.meldarel.obd.AutoWifiService;
import com.meldarel.obd.DemoAlertService;
import com.meldarel.obd.RadarService;

public abstract class ServiceStopper {
    /**
     * volatile, so the write in stopAllServices is seen by reads on other threads.
     */
    public static volatile boolean stopped = false;

    public static void stopAllServices(Context context, boolean keepAutoWifi) {
        // Every step uses the application context, whatever context the caller passes.
        Context applicationContext = context.getApplicationContext();
        stopped = true;
        // keepAutoWifi false stores exitPausedUntilOpen true and also stops AutoWifiService; true
        // leaves that service running and stores false.
        Prefs.getPrefs(applicationContext).edit().putBoolean("exitPausedUntilOpen", !keepAutoWifi).apply();
        OverlayManager.removeOverlay(applicationContext);
        OverlayAlert.dismissOverlay();
        AppState.disconnect(applicationContext);
        applicationContext.stopService(new Intent(applicationContext, (Class<?>) RadarService.class));
        applicationContext.stopService(new Intent(applicationContext, (Class<?>) DemoAlertService.class));
        if (!keepAutoWifi) {
            applicationContext.stopService(new Intent(applicationContext, (Class<?>) AutoWifiService.class));
        }
        // Widgets refresh last, after the flag, preference and services have changed.
        WidgetRenderer.updateAllWidgets(applicationContext);
    }
}
