/*
 * Handles the two map buttons on the radar settings screen. Mode 0 deletes the downloaded map, its
 * partial file and its saved date, then resets the shared download progress. Any other mode starts
 * a background download unless one is already flagged as running. Both paths work through static
 * state on MapDownloader and call postUpdate right after resetting progress and status.
 */
package app.obd.ui;

import android.content.Context;
import android.view.View;

import app.dispatch.TypedHolder;
import app.update.BackgroundTask2;

import com.meldarel.obd.RadarSettingsActivity;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

public final class EgyptMapClickListener implements View.OnClickListener {
    public final int mode;

    /**
     * Both branches do the same thing, so every mode value just stores the screen; the mode only
     * matters later, in onClick.
     */
    public EgyptMapClickListener(RadarSettingsActivity screen, int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                MapDownloader marker = MapDownloader.INSTANCE;
                this.screen = screen;
                break;
            default:
                MapDownloader marker2 = MapDownloader.INSTANCE;
                this.screen = screen;
                break;
        }
    }

    public final RadarSettingsActivity screen;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                MapDownloader marker = MapDownloader.INSTANCE;
                RadarSettingsActivity c = this.screen;
                int i = RadarSettingsActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(c, "c");
                MapDownloader.getMapFile(c).delete();
                // Also removes the partial download file kept in the same directory as the map
                // file.
                new File(MapDownloader.getMapFile(c).getParentFile(), "egypt.pmtiles.part").delete();
                TypedHolder holder = VehicleProfiles.cache;
                VehicleProfiles.getPrefs(c).edit().remove("egyptMapDate").apply();
                MapDownloader.progress = 0;
                MapDownloader.statusText = null;
                MapDownloader.postUpdate();
                this.screen.lastStatus = "";
                this.screen.refreshMapSection();
                break;
            default:
                MapDownloader marker2 = MapDownloader.INSTANCE;
                Context c2 = this.screen;
                int i2 = RadarSettingsActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(c2, "c");
                Context appContext = c2.getApplicationContext();
                // ready works as a running flag: it is set before the thread starts, so further
                // taps do nothing until something clears it.
                if (!MapDownloader.ready) {
                    MapDownloader.ready = true;
                    MapDownloader.cancelled = false;
                    MapDownloader.progress = 0;
                    MapDownloader.statusText = null;
                    MapDownloader.postUpdate();
                    // The thread gets the application context rather than the screen, so it does
                    // not keep the activity alive.
                    new Thread(new BackgroundTask2(appContext, 3), "CarMate-EgyptMap").start();
                    break;
                }
                break;
        }
    }
}
