package app.core;

import app.obd.ui.RoutePoint;
import kotlin.ranges.RangesKt;

public abstract class GeoPointChecks {

    /**
     * Returns true when both points are valid, [b] follows [a] by 1 ms to 60 s,
     * and the straight-line speed between them stays below 70 m/s.
     */
    public static boolean isMovementPlausible(RoutePoint a, RoutePoint b) {
        if (!isValidPoint(a) || !isValidPoint(b)) return false;
        long dtMs = b.timestamp - a.timestamp;
        // Equal or reversed timestamps fail here, which also keeps the speed division below from
        // dividing by zero.
        if (dtMs < 1 || dtMs > 60_000L) return false;
        double distanceM = haversineDistance(a, b);

        // Distance per millisecond scaled to metres per second.
        double speedMs = distanceM / dtMs * 1000;
        // 70 m/s is 252 km/h; 700 m over 10 000 ms gives exactly 70 and is rejected.
        return speedMs < 70.0;
    }

    /** Haversine distance in meters between two [RoutePoint]s. */
    public static double haversineDistance(RoutePoint a, RoutePoint b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLon = Math.toRadians(b.longitude - a.longitude);

        double halfDLat = dLat / 2.0;
        double term1 = Math.pow(Math.sin(halfDLat), 2.0);
        double cosLatA = Math.cos(Math.toRadians(a.latitude));
        double cosLatB = Math.cos(Math.toRadians(b.latitude));

        double halfDLon = dLon / 2.0;
        double term2 = cosLatA * cosLatB * Math.pow(Math.sin(halfDLon), 2.0);

        // sqrt and asin give NaN outside [0, 1], and rounding can push the sum slightly past those
        // bounds.
        double sqrtTerm = Math.sqrt(RangesKt.coerceIn(term1 + term2, 0.0, 1.0));
        // 6 371 000 m is the mean Earth radius.
        return 6371000.0 * 2.0 * Math.asin(sqrtTerm);
    }

    /** Returns true when a [RoutePoint] has finite, valid coordinates. */
    public static boolean isValidPoint(RoutePoint p) {
        // ±85.05112878 is the Web Mercator latitude limit; a zero timestamp or an accuracy above
        // 150 invalidates the point.
        return !Double.isInfinite(p.latitude) &&
                !Double.isNaN(p.latitude) &&
                !Double.isInfinite(p.longitude) &&
                !Double.isNaN(p.longitude) &&
                p.latitude >= -85.05112878 && p.latitude <= 85.05112878 &&
                p.longitude >= -180.0 && p.longitude <= 180.0 &&
                p.timestamp > 0 &&
                !Float.isInfinite(p.accuracy) &&
                !Float.isNaN(p.accuracy) &&
                p.accuracy >= 0.0f && p.accuracy <= 150.0f;
    }
}
