/*
 * Two range checks: isValidCamera accepts a camera with a positive id, finite coordinates inside a
 * fixed latitude/longitude box and a limit that is null or passes y1.d_2(5, 160, 1).b, while
 * isValidLocation accepts a fix only when every checked field is finite and in range.
 */
package app.core;

import app.obd.ui.RadarCamera;
import app.obd.ui.RadarFix;

public abstract class CoordinateValidator {
    public static boolean isValidCamera(RadarCamera radarCamera) {
        if (radarCamera.id > 0) {
            double dLat = radarCamera.lat;
            if (!Double.isInfinite(dLat) && !Double.isNaN(dLat)) {
                double dLon = radarCamera.lon;
                // All bounds are inclusive: latitude 21.5 passes, 21.49 fails.
                if (!Double.isInfinite(dLon) && !Double.isNaN(dLon) && 21.5d <= dLat && dLat <= 32.0d && 24.0d <= dLon && dLon <= 37.0d) {
                    Integer num = radarCamera.limit;
                    if (num == null || new y1.d_2(5, 160, 1).b(num)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isValidLocation(RadarFix radarFix) {
        double d = radarFix.lat;
        if (!Double.isInfinite(d) && !Double.isNaN(d)) {
            double d2 = radarFix.lon;
            if (!Double.isInfinite(d2) && !Double.isNaN(d2) && -90.0d <= d && d <= 90.0d && -180.0d <= d2 && d2 <= 180.0d) {
                float f = radarFix.accuracy;
                if (!Float.isInfinite(f) && !Float.isNaN(f) && 0.0f <= f && f <= 40.0f) {
                    float f2 = radarFix.speed;
                    // Speeds below 2 are rejected, so nearly still fixes fail.
                    if (!Float.isInfinite(f2) && !Float.isNaN(f2) && 2.0f <= f2 && f2 <= 90.0f) {
                        float f3 = radarFix.bearing;
                        if (!Float.isInfinite(f3) && !Float.isNaN(f3) && 0.0f <= f3 && f3 <= 360.0f) {
                            long j = radarFix.ageMs;
                            // The age must be 0 to 10000 ms inclusive; 10001 fails.
                            if (0 <= j && j < 10001) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
}
