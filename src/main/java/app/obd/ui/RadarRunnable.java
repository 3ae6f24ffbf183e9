/*
 * One Runnable type with three jobs, picked by kind. Kind 0 loads the radar dataset and then posts
 * kind 2 to the UI thread. Kind 1 records the map's top on screen as the overlay alert inset. Kind
 * 2 refreshes the display and, when the conditions allow, starts radar service setup. The load
 * runs on whichever thread runs kind 0, and UI work is handed back through runOnUiThread.
 */
package app.obd.ui;

import android.content.Context;
import android.view.View;

import com.meldarel.obd.RadarActivity;
import com.meldarel.obd.RadarService;

import app.core.RouteRecording;
import kotlin.jvm.internal.Intrinsics;

public final class RadarRunnable implements Runnable {
    public final int kind;
    public final RadarActivity activity;

    public RadarRunnable(RadarActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                RadarDataStore radarDataStore = RadarDataStore.instance;
                RadarActivity radarActivity = this.activity;
                Context applicationContext = radarActivity.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                radarDataStore.loadDataset(applicationContext);
                // The refresh is posted only after loading finishes, and it runs on the UI thread.
                radarActivity.runOnUiThread(new RadarRunnable(radarActivity, 2));
                return;
            }
            case 1: {
                final RadarActivity radarActivity = this.activity;
                final int[] location = new int[2];
                View view = radarActivity.map;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("map");
                    // The map must be set before this runs; otherwise an uninitialized-property
                    // exception is thrown.
                    throw null;
                }
                view.getLocationOnScreen(location);
                // Element 1 of the location array is the y coordinate, so alerts use the map's top
                // edge on screen.
                OverlayAlert.topInset = location[1];
                return;
            }
            default: {
                final RadarActivity radarActivity = this.activity;
                // Skipped once the activity is finishing, since the load may complete after the
                // screen is closed.
                if (!radarActivity.isFinishing()) {
                    radarActivity.updateDisplay();
                    // checkSelfPermission returns 0 (PERMISSION_GRANTED) when granted; either fine
                    // or coarse location is enough.
                    if (radarActivity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0 || radarActivity.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0) {
                        // Auto-start needs location to be on, the service not already running and
                        // no radarUserStopped flag, so an explicit stop by the user is respected.
                        if (RouteRecording.isLocationEnabled((Context) radarActivity) && !RadarService.running && !RadarDataStore.getPrefs((Context) radarActivity).getBoolean("radarUserStopped", false)) {
                            radarActivity.ensurePermissionsAndStart();
                        }
                    }
                }
                return;
            }
        }
    }
}
