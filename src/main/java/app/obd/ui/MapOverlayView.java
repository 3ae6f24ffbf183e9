package app.obd.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public final class MapOverlayView extends View {
    public final MapPanel model;

    public MapOverlayView(MapPanel panel, Context context) {
        super(context);
        this.model = panel;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        MapPanel panel = this.model;
        // Drawing is delegated to the panel's callback and skipped while the panel has no map.
        if (panel.getMap() != null) {
            panel.callback.draw(canvas, panel);
        }
    }
}
