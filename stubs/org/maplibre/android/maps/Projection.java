// Stand-in for MapLibre's Android SDK Projection: plain Web-Mercator arithmetic between
// coordinates and the map view's pixels, with 512 dp tiles as the renderer uses.
package org.maplibre.android.maps;

import android.graphics.PointF;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;

public final class Projection {
    public static final double MAX_ZOOM = 22;
    private static final double EARTH_CIRCUMFERENCE = 2 * Math.PI * 6378137;
    private static final double MAX_LATITUDE = 85.05112878;

    private final MapLibreMap map;

    Projection(MapLibreMap map) {
        this.map = map;
    }

    public PointF toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double world = getWorldSize(camera.zoom);
        double dx = (mercatorX(latLng.getLongitude()) - mercatorX(camera.target.getLongitude())) * world;
        double dy = (mercatorY(latLng.getLatitude()) - mercatorY(camera.target.getLatitude())) * world;
        return new PointF((float) (getWidth() / 2.0 + dx), (float) (getHeight() / 2.0 + dy));
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition camera = map.getCameraPosition();
        double world = getWorldSize(camera.zoom);
        double x = mercatorX(camera.target.getLongitude()) + (point.x - getWidth() / 2.0) / world;
        double y = mercatorY(camera.target.getLatitude()) + (point.y - getHeight() / 2.0) / world;
        return new LatLng(latitudeOf(y), longitudeOf(x));
    }

    public double getMetersPerPixelAtLatitude(double latitude) {
        return Math.cos(Math.toRadians(latitude)) * EARTH_CIRCUMFERENCE / getWorldSize(map.getCameraPosition().zoom);
    }

    /** Width of the whole world in screen pixels at the given zoom. */
    public double getWorldSize(double zoom) {
        return 512 * map.density() * Math.pow(2, zoom);
    }

    public int getWidth() {
        return map.view().getWidth();
    }

    public int getHeight() {
        return map.view().getHeight();
    }

    /** Longitude as a fraction of the world's width, 0 at 180° W. */
    public static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude as a fraction of the world's height, 0 at the northern edge. */
    public static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public static double longitudeOf(double x) {
        return x * 360 - 180;
    }

    public static double latitudeOf(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    public static double clampZoom(double zoom) {
        return Math.max(0, Math.min(MAX_ZOOM, zoom));
    }
}
