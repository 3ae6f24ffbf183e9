package x0;

import kotlin.ranges.RangesKt;

/** Kotlin's range helpers (kotlin.ranges.RangesKt: coerceIn, coerceAtLeast, coerceAtMost, until, rangeTo). */
public final class u0_2 {
    private u0_2() {
    }

    /** coerceAtLeast(double). */
    public static double a(double value, double minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }

    /** coerceAtLeast(float). */
    public static float b(float value, float minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }

    /** coerceAtLeast(value, 1). */
    public static int c(int value) {
        return RangesKt.coerceAtLeast(value, 1);
    }

    /** coerceAtLeast(long). */
    public static long d(long value, long minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }

    /** coerceAtMost(long). */
    public static long f(long value, long maximum) {
        return RangesKt.coerceAtMost(value, maximum);
    }

    /** coerceIn(double). */
    public static double g(double value, double minimum, double maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    /** coerceIn(float). */
    public static float h(float value, float minimum, float maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    /** coerceIn(int). */
    public static int i(int value, int minimum, int maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    /** coerceIn(long). */
    public static long j(long value, long minimum, long maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    /** rangeTo(double, double): the closed range start..endInclusive. */
    public static DoubleRange k(double start, double endInclusive) {
        return new DoubleRange(start, endInclusive);
    }

    /** until(int, int): from..to-1, empty when to <= from. */
    public static y1.b_2 m(int from, int to) {
        if (to <= Integer.MIN_VALUE) {
            return new y1.d_2(1, 0, 1);
        }
        return new y1.d_2(from, to - 1, 1);
    }

    /** A closed range of doubles; a(value) is contains(value). */
    public static final class DoubleRange {
        public final double start;
        public final double endInclusive;

        public DoubleRange(double start, double endInclusive) {
            this.start = start;
            this.endInclusive = endInclusive;
        }

        public boolean a(double value) {
            return value >= this.start && value <= this.endInclusive;
        }
    }
}
