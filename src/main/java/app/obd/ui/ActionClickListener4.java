/*
 * Click listener that picks its action from the index given at construction: 0 calls
 * OverlayAlert.dismissOverlay, 1 only reads a static list and does nothing else, and any other
 * value sets the static MapDownloader.cancelled flag to true.
 */
package app.obd.ui;

import android.view.View;

import com.meldarel.obd.MainActivity;
import com.meldarel.obd.RadarSettingsActivity;

import java.util.List;

public final class ActionClickListener4
implements View.OnClickListener {
    public final int index;

    public ActionClickListener4(int value) {
        this.index = value;
    }

    @Override
    public final void onClick(View v) {
        switch (this.index) {
            case 1: {
                List list = MainActivity.PRIMARY_PIDS;
                break;
            }
            default: {
                MapDownloader pattern = MapDownloader.INSTANCE;
                int defaultValue = RadarSettingsActivity.DEFAULT_VALUE;
                MapDownloader.cancelled = true;
                break;
            }
            case 0: {
                OverlayAlert.dismissOverlay();
            }
        }
    }
}
