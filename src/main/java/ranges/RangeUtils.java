package ranges;

import kotlin.ranges.RangesKt;

/** Kotlin's coerceIn (RangesKt). */
public final class RangeUtils {
    private RangeUtils() {
    }

    public static int coerceIn(int value, int minimum, int maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }
}
