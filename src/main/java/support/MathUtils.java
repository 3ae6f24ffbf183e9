package support;

import kotlin.ranges.RangesKt;

/** Kotlin's coerceIn(float) (RangesKt). */
public final class MathUtils {
    private MathUtils() {
    }

    public static float clamp(float value, float minimum, float maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }
}
