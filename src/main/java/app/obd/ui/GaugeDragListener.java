/*
 * On a long press, selects the gauge on MainActivity and starts dragging its view, passing the
 * GaugeConfig as the drag's local state.
 */
package app.obd.ui;

import android.content.ClipData;
import android.view.View;

import com.meldarel.obd.MainActivity;

public final class GaugeDragListener implements View.OnLongClickListener {
    public final MainActivity activity;
    public final GaugeConfig gaugeItem;
    public final GaugeView gaugeView;

    public GaugeDragListener(MainActivity mainActivity, GaugeConfig gaugeConfig, GaugeView gaugeView) {
        this.activity = mainActivity;
        this.gaugeItem = gaugeConfig;
        this.gaugeView = gaugeView;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.activity.selectedGauge = this.gaugeItem;
        this.activity.updateSelectionView();
        this.gaugeView.performHapticFeedback(0);
        // Stops the parent from intercepting the touch events that follow, so it cannot take over
        // the gesture during the drag.
        this.gaugeView.getParent().requestDisallowInterceptTouchEvent(true);
        // editing holds whether startDragAndDrop actually started a drag.
        this.activity.editing = this.gaugeView.startDragAndDrop(ClipData.newPlainText("CarMate", "gauge"), new View.DragShadowBuilder(this.gaugeView), this.gaugeItem, 0);
        return true;
    }
}
