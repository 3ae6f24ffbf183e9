/*
 * Picks the (min, max) gauge range for a PID. A null spec gives 0 to 100. Three special PIDs
 * derive their range from GaugeCatalog's cached low and high values when those pass validation.
 * PIDs below 4096 or from 61441 to 61446 use the spec as given. Any other PID keeps its spec range
 * unless that range is non-finite or implausibly large, in which case a fixed range is chosen by
 * unit.
 */
package app.core;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import app.obd.ui.GaugeCatalog;
import app.obd.ui.SensorSpec;
import app.text.StringsKt;

public abstract class RangeResolver {
    public static Pair resolveRange(int pid, SensorSpec spec) {
        if (spec == null) return new Pair(0.0, 100.0);
        Double cachedLow = GaugeCatalog.cachedLow;
        // cachedLow counts only when it is finite and between 5 and 400 inclusive; otherwise it is
        // treated as absent.
        Double low = (cachedLow != null && !Double.isInfinite(cachedLow.doubleValue()) && !Double.isNaN(cachedLow.doubleValue()) && 5.0d <= cachedLow.doubleValue() && cachedLow.doubleValue() <= 400.0d) ? cachedLow : null;
        Double cachedHigh = GaugeCatalog.cachedHigh;
        // cachedHigh only has to be finite and strictly positive.
        Double high = (cachedHigh == null || Double.isInfinite(cachedHigh.doubleValue()) || Double.isNaN(cachedHigh.doubleValue()) || cachedHigh.doubleValue() <= 0.0d) ? null : cachedHigh;
        Pair dynamicRange = null;
        switch (pid) {
            case 61442:
                if (low != null) {
                    dynamicRange = new Pair(0.0d, low);
                    break;
                }
                break;
            case 61445:
                if (high != null) {
                    // Example: a high of 4.0 gives a range of 0 to 120.
                    dynamicRange = new Pair(0.0d, Double.valueOf(high.doubleValue() * 30.0d));
                    break;
                }
                break;
            case 61446:
                if (low != null && high != null) {
                    double d = low;
                    // The top of the range is the product, so a low of 50 and a high of 2 give 0
                    // to 100. If either value is missing, control falls through to the spec range.
                    dynamicRange = new Pair(0.0d, Double.valueOf(high.doubleValue() * d));
                    break;
                }
                break;
        }
        if (dynamicRange != null) {
            return dynamicRange;
        }
        // Special PIDs that lacked cached values also land here, because 61442, 61445 and 61446
        // all lie in 61441 to 61446.
        if (pid < 4096 || (61441 <= pid && pid < 61447)) {
            return new Pair(spec.min, spec.max); // trust fixed PID ranges
        }
        // Heuristic sanitizer for other PIDs
        double min = spec.min;
        double max = spec.max;
        if (isAnomalousRange(spec.unit, min, max)) {
            // Units are matched exactly against the normalized text. Unlisted units get 0 to 255,
            // or -100 to 100 when min is negative.
            switch (StringsKt.normalize(spec.unit).toString()) {
                case "rpm":
                case "RPM":    return new Pair(0.0d, Double.valueOf(8000.0d));
                case "km/h":     return new Pair(0.0d, Double.valueOf(240.0d));
                case "%":        return min < 0.0d ? new Pair(-100.0d, 100.0d) : new Pair(0.0d, 100.0d);
                case "C":
                case "°C":
                case "degC":
                case "℃":
                  return new Pair(-40.0d, 200.0d);
                case "g/s":      return new Pair(0.0d, 300.0d);
                case "kPa":      return new Pair(0.0d, 300.0d);
                case "bar":      return new Pair(0.0d, 10.0d);
                case "Nm":       return new Pair(-150.0d, 1000.0d);
                case "L/h":      return new Pair(0.0d, 100.0d);
                case "km":       return new Pair(0.0d, 1_000_000.0d);
                case "Ah":       return new Pair(0.0d, 200.0d);
                case "V":        return new Pair(0.0d, 18.0d);
                case "A":        return new Pair(-300.0d, 300.0d);
                case "L":        return new Pair(0.0d, 200.0d);
                case "°":        return new Pair(-30.0d, 60.0d);
                case "ms":       return new Pair(0.0d, 100.0d);
                default:         return min < 0.0d ? new Pair(-100.0d, 100.0d) : new Pair(0.0d, 255.0d);
            }
        }
        // A finite, plausibly sized spec range is returned unchanged.
        return new Pair(spec.min, spec.max);
    }

    private static boolean isAnomalousRange(String str, double min, double max) {
        Intrinsics.checkNotNullParameter(str, "unit");
        // Throws if unit is null. Example: a min of -5000 trips the 3000 limit, and a range of 0
        // to 65535 trips the 60000 span limit.
        if (Double.isInfinite(min) || Double.isNaN(min) || Double.isInfinite(max) || Double.isNaN(max)) return true;
        if ((max - min) >= 60_000.0) return true;
        if (Math.abs(min) >= 3_000.0) return true;
        if (Math.abs(max) >= 60_000.0) return true;
        return false;
    }
}
