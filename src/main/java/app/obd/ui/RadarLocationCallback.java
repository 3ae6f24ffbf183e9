/*
 * Receives a fresh Location and hands it to a RadarMapUpdater on the activity's UI thread, so map
 * work does not run on the calling thread. Mode 0 builds the updater with kind 1 and every other
 * mode with kind 0. A null location fails the not-null check before anything is posted.
 */
package app.obd.ui;

import android.location.Location;

import com.meldarel.obd.RadarActivity;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class RadarLocationCallback implements u1.l_2 {
    public final int mode;
    public final RadarActivity activity;

    public RadarLocationCallback(RadarActivity radarActivity, int i) {
        this.mode = i;
        this.activity = radarActivity;
    }

    @Override
    public final Object b(Object obj) {
        Unit unit = Unit.INSTANCE;
        RadarActivity radarActivity = this.activity;
        int i = this.mode;
        Location location = (Location) obj;
        switch (i) {
            case 0:
                int i2 = RadarActivity.NONE;
                Intrinsics.checkNotNullParameter(location, "fresh");
                radarActivity.runOnUiThread(new RadarMapUpdater(radarActivity, location, 1));
                return unit;
            default:
                int i3 = RadarActivity.NONE;
                Intrinsics.checkNotNullParameter(location, "fresh");
                radarActivity.runOnUiThread(new RadarMapUpdater(radarActivity, location, 0));
                return unit;
        }
    }
}
