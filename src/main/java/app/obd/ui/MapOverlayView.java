/*
 * A view whose onDraw does nothing until its MapContainer returns a non-null map, then passes the
 * canvas and that container to the container's callback through c.
 */
package app.obd.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public final class MapOverlayView extends View {
    public final MapContainer model;

    public MapOverlayView(MapContainer panel, Context context) {
        super(context);
        this.model = panel;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        MapContainer panel = this.model;
        if (panel.getMap() != null) {
            panel.callback.c(canvas, panel);
        }
    }
}
