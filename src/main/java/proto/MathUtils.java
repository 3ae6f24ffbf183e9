package proto;

import kotlin.ranges.RangesKt;

/** Kotlin's coerceAtLeast(double) (RangesKt). */
public final class MathUtils {
    private MathUtils() {
    }

    public static double coerceAtLeast(double value, double minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }
}
