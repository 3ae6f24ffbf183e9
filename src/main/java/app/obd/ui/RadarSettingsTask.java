/*
 * Runnable that does one of two jobs for RadarSettingsActivity, chosen by the mode it is given.
 * Mode 0 refreshes the activity's status; any other value loads the radar dataset into the shared
 * RadarDataStore.
 */
package app.obd.ui;

import android.content.Context;

import com.meldarel.obd.RadarSettingsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class RadarSettingsTask implements Runnable {
    public final int mode;
    public final RadarSettingsActivity activity;

    public RadarSettingsTask(RadarSettingsActivity radarSettingsActivity, int i) {
        this.mode = i;
        this.activity = radarSettingsActivity;
    }

    @Override
    public final void run() {
        RadarSettingsActivity radarSettingsActivity = this.activity;
        switch (this.mode) {
            case 0: {
                int i = RadarSettingsActivity.DEFAULT_VALUE;
                radarSettingsActivity.refreshStatus();
                return;
            }
            default: {
                int i = RadarSettingsActivity.DEFAULT_VALUE;

                RadarDataStore radarDataStore = RadarDataStore.instance;

                // loadDataset receives the application context instead of the activity; that
                // context is checked to be non-null.
                Context applicationContext = radarSettingsActivity.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                radarDataStore.loadDataset(applicationContext);
                return;
            }
        }
    }
}
