/*
 * Value type that maps route points to pixel positions: worldSize is derived once from zoom, and
 * both projections scale by it and then shift by the centre.
 */
package app.obd.ui;

import app.math.MathUtils;
import app.util.HashUtils;

/**
 * Web-Mercator projection onto a 1024x640 image centred on (cx, cy), given in normalised world coordinates.
 */
public final class RouteViewport {
    public final int zoom;
    public final double cx;
    public final double cy;
    public final double worldSize;

    public RouteViewport(double d, double d2, int i) {
        this.zoom = i;
        this.cx = d;
        this.cy = d2;
        // worldSize is 256 times 2^zoom, e.g. zoom 3 gives 2048; 1 << zoom is an int shift, so
        // zoom must stay within 0..30.
        this.worldSize = 256.0d * (1 << i);
    }

    public final double lonToX(RoutePoint routePoint) {
        // Longitude -180..180 becomes 0..1 of the world; with cx 0.5, longitude 0 gives
        // 0.5*worldSize - 0.5*worldSize + 512 = 512.
        return (1024 / 2.0d) + ((((routePoint.longitude + 180.0d) / 360.0d) * this.worldSize) - (this.cx * this.worldSize));
    }

    public final double latToY(RoutePoint routePoint) {
        // Clamping to the Mercator limit keeps sin below 1, so the log stays finite near the
        // poles.
        double clamp = MathUtils.clamp(routePoint.latitude, -85.05112878d, 85.05112878d);
        double sin = Math.sin(Math.toRadians(clamp));
        // The equator gives sin 0 and a normalised y of 0.5, so with cy 0.5 it lands at row 320.
        return (640 / 2.0d) + (((0.5d - (Math.log((1.0d + sin) / (1.0d - sin)) / (Math.PI * 4.0d))) * this.worldSize) - (this.cy * this.worldSize));
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof RouteViewport)) {
                return false;
            }
            RouteViewport routeViewport = (RouteViewport) obj;
            // worldSize is left out because it is derived from zoom.
            if (this.zoom != routeViewport.zoom || Double.compare(this.cx, routeViewport.cx) != 0 || Double.compare(this.cy, routeViewport.cy) != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i = Integer.hashCode(this.zoom) * 31;
        int combineDouble = HashUtils.combineDouble(this.cx, i, 31);
        int combined = HashUtils.combineInt(1024, HashUtils.combineDouble(this.cy, combineDouble, 31), 31);
        return Integer.hashCode(640) + combined;
    }

    @Override
    public String toString() {
        return "RouteViewport(zoom=" + this.zoom + ", cx=" + this.cx + ", cy=" + this.cy + ", width=1024, height=640)";
    }
}
