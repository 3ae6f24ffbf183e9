package math;

import kotlin.ranges.RangesKt;
import ranges.IndexRange;

/** Kotlin's range helpers (kotlin.ranges.RangesKt): until and coerceIn. */
public final class MathUtils {
    private MathUtils() {
    }

    /** until: from..to-1. */
    public static IndexRange range(int from, int to) {
        return to <= Integer.MIN_VALUE ? new IndexRange(1, 0, 1) : new IndexRange(from, to - 1, 1);
    }

    public static float clamp(float value, float minimum, float maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }
}
