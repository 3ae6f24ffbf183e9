package common;

import kotlin.ranges.RangesKt;

/** Kotlin's coerceIn(double) (RangesKt). */
public final class MathUtils {
    private MathUtils() {
    }

    public static double limit(double value, double minimum, double maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }
}
