/*
 * Invalidates the MapContainer's overlay view each time the MapLibre camera becomes idle, so the
 * overlay is redrawn after the map stops moving.
 */
package app.obd.ui;

import org.maplibre.android.maps.MapLibreMap;

public final class MapIdleListener implements MapLibreMap.OnCameraIdleListener {
    public final MapContainer host;

    public MapIdleListener(MapContainer host) {
        this.host = host;
    }

    @Override
    public final void onCameraIdle() {
        this.host.overlay.invalidate();
    }
}
