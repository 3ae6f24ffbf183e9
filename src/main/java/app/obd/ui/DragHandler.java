/*
 * Forwards drag events to the activity: mode 0 passes the whole card to onGaugeDrag, while any
 * other mode passes only its uuid to onTileDrag.
 */
package app.obd.ui;

import android.view.DragEvent;
import android.view.View;

import com.meldarel.obd.MainActivity;

public final class DragHandler implements View.OnDragListener {
    public final int mode;
    public final MainActivity activity;
    public final GaugeConfig item;

    public DragHandler(int i, GaugeConfig gaugeConfig, MainActivity mainActivity) {
        this.mode = i;
        this.activity = mainActivity;
        this.item = gaugeConfig;
    }

    @Override
    public final boolean onDrag(View v, DragEvent event) {
        switch (this.mode) {
            case 0:
                // The activity's boolean becomes the listener's return value, so the activity
                // alone decides whether the drag is handled.
                return this.activity.onGaugeDrag(event, this.item);
            default:
                return this.activity.onTileDrag(event, this.item.uuid);
        }
    }
}
