// Stand-in for MapLibre's Android SDK CameraUpdateFactory: camera moves worked out with plain
// Web-Mercator arithmetic on the map view's size.
package org.maplibre.android.camera;

import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.Projection;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, double zoom) {
        return map -> new CameraPosition(latLng, Projection.clampZoom(zoom));
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return map -> new CameraPosition(latLng, map.getCameraPosition().zoom);
    }

    public static CameraUpdate zoomBy(double amount) {
        return map -> {
            CameraPosition now = map.getCameraPosition();
            return new CameraPosition(now.target, Projection.clampZoom(now.zoom + amount));
        };
    }

    /** Centres the box and takes the largest zoom at which it fits inside the padded view. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return map -> {
            Projection projection = map.getProjection();
            double west = Projection.mercatorX(bounds.longitudeWest);
            double east = Projection.mercatorX(bounds.longitudeEast);
            double north = Projection.mercatorY(bounds.latitudeNorth);
            double south = Projection.mercatorY(bounds.latitudeSouth);
            double width = Math.max(1, projection.getWidth() - 2 * padding);
            double height = Math.max(1, projection.getHeight() - 2 * padding);
            double worldAtZoom0 = projection.getWorldSize(0);
            double zoomX = east > west ? Math.log(width / ((east - west) * worldAtZoom0)) / Math.log(2) : Projection.MAX_ZOOM;
            double zoomY = south > north ? Math.log(height / ((south - north) * worldAtZoom0)) / Math.log(2) : Projection.MAX_ZOOM;
            LatLng center = new LatLng(Projection.latitudeOf((north + south) / 2), Projection.longitudeOf((west + east) / 2));
            return new CameraPosition(center, Projection.clampZoom(Math.min(zoomX, zoomY)));
        };
    }
}
