/*
 * Immutable record of four measurements, seconds, metres, endSpeed and maxGapMs, that is compared,
 * hashed and printed by value.
 */
package app.obd.ui;

import util.TextFormatter;

public final class PerformanceResult {
    public final double endSpeed;
    public final double metres;
    public final long maxGapMs;
    public final double seconds;

    /**
     * The constructor arguments are ordered seconds, metres, endSpeed, maxGapMs, which differs
     * from the field order, so the third double is the end speed.
     */
    public PerformanceResult(double d, double d2, double d3, long j) {
        this.seconds = d;
        this.metres = d2;
        this.maxGapMs = j;
        this.endSpeed = d3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PerformanceResult)) {
            return false;
        }
        PerformanceResult performanceResult = (PerformanceResult) obj;
        // Doubles are compared with Double.compare, so two NaN values count as equal and 0.0
        // differs from −0.0; this agrees with Double.hashCode.
        if (Double.compare(this.seconds, performanceResult.seconds) != 0 || Double.compare(this.metres, performanceResult.metres) != 0 || this.maxGapMs != performanceResult.maxGapMs || Double.compare(this.endSpeed, performanceResult.endSpeed) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The fields are folded in the order seconds, metres, maxGapMs, then endSpeed, with 31
        // passed as the multiplier to each helper.
        return Double.hashCode(this.endSpeed) + TextFormatter.mixLongHash(this.maxGapMs, TextFormatter.mixDoubleHash(this.metres, Double.hashCode(this.seconds) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        return "PerformanceResult(seconds=" + this.seconds + ", metres=" + this.metres + ", maxGapMs=" + this.maxGapMs + ", endSpeed=" + this.endSpeed + ')';
    }
}
