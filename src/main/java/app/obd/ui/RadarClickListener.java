/*
 * Routes the radar screen's buttons through one listener chosen by action: 0 opens radar settings,
 * 1 centres the camera map on the current position and makes sure tracking runs, and any other
 * value starts or stops the radar service. The branches read shared static state from RadarService
 * (running flag, last fix, nearest camera) and from RadarDataStore. Actions 1 and up end by
 * refreshing the activity display.
 */
package app.obd.ui;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.view.View;

import com.meldarel.obd.RadarActivity;
import com.meldarel.obd.RadarService;
import com.meldarel.obd.RadarSettingsActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RadarClickListener implements View.OnClickListener {
    public final int action;
    public final RadarActivity activity;

    public RadarClickListener(RadarActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                int i = RadarActivity.NONE;
                activity.startActivity(new Intent((Context) activity, RadarSettingsActivity.class));
                return;
            case 1:
                RadarActivity activity2 = activity;
                int i2 = RadarActivity.NONE;
                // Prefers the service's latest fix. With none, it falls back to the best last
                // known system location converted to a GPS sample. If neither exists, sample stays
                // null and the map update is skipped.
                RadarFix sample = RadarService.lastFix;
                if (sample == null) {
                    Location location = ServiceController.getBestLastLocation(activity2);
                    sample = location != null ? ServiceController.toGpsSample(location, false) : null;
                }
                if (sample != null) {
                    CameraMapView map = activity2.map;
                    if (map == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("map");
                        throw null;
                    }
                    RadarDataStore dataStore = RadarDataStore.instance;
                    map.setCameras(RadarDataStore.data.cameras, sample, RadarService.nearestCamera);
                    CameraMapView map2 = activity2.map;
                    if (map2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("map");
                        throw null;
                    }
                    map2.reset();
                }
                // Starts the service if it is not running before requesting location updates, so
                // the position keeps updating after the map jump.
                if (!RadarService.running) {
                    activity2.ensurePermissionsAndStart();
                }
                ServiceController.requestLocationUpdates(activity2, new RadarLocationCallback(activity2, 1));
                activity2.updateDisplay();
                return;
            default:
                RadarActivity activity3 = activity;
                int i3 = RadarActivity.NONE;
                if (RadarService.running) {
                    RadarDataStore dataStore2 = RadarDataStore.instance;
                    // radarUserStopped records whether the user stopped the radar by hand. It is
                    // set before the service stops and cleared before a manual start.
                    RadarDataStore.getPrefs(activity3).edit().putBoolean("radarUserStopped", true).apply();
                    activity3.stopService(new Intent((Context) activity3, RadarService.class));
                } else {
                    RadarDataStore dataStore3 = RadarDataStore.instance;
                    RadarDataStore.getPrefs(activity3).edit().putBoolean("radarUserStopped", false).apply();
                    activity3.ensurePermissionsAndStart();
                }
                activity3.updateDisplay();
                return;
        }
    }
}
