package util;

import kotlin.ranges.RangesKt;

/** Kotlin's coerceIn and coerceAtLeast (RangesKt), and the cap on a backoff exponent. */
public final class MathUtils {
    private MathUtils() {
    }

    public static long coerceAtLeast(long value, long minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }

    public static double coerceAtLeast(double value, double minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }

    public static float atLeast(float value, float minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }

    public static long clamp(long value, long minimum, long maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    /**
     * coerceAtMost(exponent, 5): 1 shl 5 times the 3 s step already passes the one-minute ceiling
     * the caller applies, so larger exponents change nothing and the shift cannot overflow.
     */
    public static int capExponent(int exponent) {
        return RangesKt.coerceAtMost(exponent, 5);
    }
}
