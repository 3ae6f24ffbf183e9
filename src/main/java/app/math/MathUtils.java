package app.math;

import app.ranges.IndexRange;
import app.ranges.Progression;
import app.ranges.StepRange;
import kotlin.ranges.RangesKt;

/** Kotlin's range helpers (kotlin.ranges.RangesKt): until, coerceIn, coerceAtLeast. */
public final class MathUtils {
    private MathUtils() {
    }

    /** until: from..to-1. */
    public static Progression range(int from, int to) {
        return rangeUntil(from, to);
    }

    /** until: from..to-1. */
    public static IndexRange until(int from, int to) {
        return to <= Integer.MIN_VALUE ? new IndexRange(1, 0, 1) : new IndexRange(from, to - 1, 1);
    }

    /** until: from..to-1. */
    public static StepRange rangeUntil(int from, int to) {
        return to <= Integer.MIN_VALUE ? new StepRange(1, 0, 1) : new StepRange(from, to - 1, 1);
    }

    public static long coerceIn(long value, long minimum, long maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    public static double coerceIn(double value, double minimum, double maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    public static double clamp(double value, double minimum, double maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    public static long coerceInLong(long value, long minimum, long maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    public static double coerceAtLeast(double value, double minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }
}
