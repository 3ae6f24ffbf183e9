package numbers;

import kotlin.ranges.RangesKt;
import ranges.IntSpan;

/** Kotlin's until and coerceAtLeast (RangesKt). */
public final class NumberRanges {
    private NumberRanges() {
    }

    /** until: from..to-1. */
    public static IntSpan until(int from, int to) {
        return to <= Integer.MIN_VALUE ? new IntSpan(1, 0, 1) : new IntSpan(from, to - 1, 1);
    }

    public static long coerceAtLeast(long value, long minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }
}
