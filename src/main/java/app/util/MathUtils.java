package app.util;

import kotlin.ranges.RangesKt;

/** Kotlin's coerceIn and coerceAtLeast (RangesKt). */
public final class MathUtils {
    private MathUtils() {
    }

    public static double clampDouble(double value, double minimum, double maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    public static float atLeast(float value, float minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }
}
