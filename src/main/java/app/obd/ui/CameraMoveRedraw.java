/*
 * Forces the map overlay to redraw on every camera move event, so the overlay is redrawn against
 * the camera's new position during the movement and not only after it ends.
 */
package app.obd.ui;

import org.maplibre.android.maps.MapLibreMap;

/** Redraws the map overlay while the camera moves. */
public final class CameraMoveRedraw implements MapLibreMap.OnCameraMoveListener {
    public final MapContainer controller;

    public CameraMoveRedraw(MapContainer controller) {
        this.controller = controller;
    }

    @Override
    public final void onCameraMove() {
        controller.overlay.invalidate();
    }
}
