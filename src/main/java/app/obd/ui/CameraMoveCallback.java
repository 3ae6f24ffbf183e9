/*
 * Moves a MapLibre map camera to a fixed latitude and longitude, optionally with a zoom level,
 * when transform is applied to the map; position, zoom and the animate flag are all captured at
 * construction.
 */
package app.obd.ui;

import kotlin.Unit;
import org.maplibre.android.camera.CameraUpdate;
import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;

public final class CameraMoveCallback implements functions.Transform {
    public final boolean animate;
    public final double latitude;
    public final double longitude;
    /**
     * Null keeps the map's current zoom, so only the target position changes.
     */
    public final Double zoom;

    public CameraMoveCallback(Double d, double d2, double d3, boolean z) {
        this.zoom = d;
        this.latitude = d2;
        this.longitude = d3;
        this.animate = z;
    }

    @Override // functions.Transform
    public final Object transform(Object obj) {
        // The argument must be a MapLibreMap or a ClassCastException is thrown; the result is
        // always Unit.INSTANCE.
        MapLibreMap map = (MapLibreMap) obj;
        CameraUpdate update;
        if (this.zoom != null) {
            update = CameraUpdateFactory.newLatLngZoom(new LatLng(this.latitude, this.longitude), this.zoom);
        } else {
            update = CameraUpdateFactory.newLatLng(new LatLng(this.latitude, this.longitude));
        }
        // Only an animated request with ThemeManager.reduceMotion off gets the 350 ms animation;
        // every other case jumps at once.
        if (this.animate) {
            if (!ThemeManager.reduceMotion) {
                map.animateCamera(update, 350);
            } else {
                map.moveCamera(update);
            }
        } else {
            map.moveCamera(update);
        }
        return Unit.INSTANCE;
    }
}
