/*
 * Holds a from/to pair of doubles with a mode number, checks the pair against per-mode ranges, and
 * groups modes into three categories.
 */
package app.obd.ui;

import util.TextFormatter;

public final class PerformanceSpec {
    public final double from;
    public final int mode;
    public final double to;

    public PerformanceSpec(double d, double d2, int i) {
        this.mode = i;
        this.from = d;
        this.to = d2;
    }

    public final int modeCategory() {
        int i = this.mode;
        if (i == 0) {
            return 0;
        }
        // Mode 0 maps to 0, modes 1 and 2 map to 1, and any other value, negatives included, maps
        // to 2.
        return ((i == 1 || i == 2) ? 1 : 2);
    }

    public final boolean isValid() {
        double d = this.from;
        if (!Double.isInfinite(d) && !Double.isNaN(d)) {
            double d2 = this.to;
            if (!Double.isInfinite(d2) && !Double.isNaN(d2) && 0.0d <= d && d <= 400.0d) {
                int i = this.mode;
                // Both values must be finite, and from must lie in 0–400. Mode 0 needs to in 0–400
                // and above from, as in 0 to 100. Modes 1 and 2 need to in 0–400 and below from,
                // as in 100 to 0. Mode 3 needs from exactly 0 and to either 0 or in 50–5000. Any
                // other mode fails.
                if (i != 0 ? i != 1 && i != 2 ? i == 3 && d == 0.0d && (d2 == 0.0d || (50.0d <= d2 && d2 <= 5000.0d)) : (0.0d <= d2 && d2 <= 400.0d) && d > d2 : (0.0d <= d2 && d2 <= 400.0d) && d2 > d) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PerformanceSpec)) {
            return false;
        }
        PerformanceSpec performanceSpec = (PerformanceSpec) obj;
        int i = performanceSpec.mode;
        int i2 = this.mode;
        // Double.compare makes NaN equal to NaN and 0.0 differ from -0.0, which matches
        // Double.hashCode.
        if ((i == i2) && Double.compare(this.from, performanceSpec.from) == 0 && Double.compare(this.to, performanceSpec.to) == 0) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return Double.hashCode(this.to) + TextFormatter.mixDouble(this.from, Integer.hashCode(this.mode) * 31, 31);
    }

    public final String toString() {
        return "PerformanceSpec(mode=" + this.mode + ", from=" + this.from + ", to=" + this.to + ")";
    }
}
