package x0;

/** Kotlin's until (kotlin.ranges.RangesKt) under the build's short name, giving the y1 range stand-ins. */
public final class u0_2 {
    private u0_2() {
    }

    /** until(int, int): from..to-1, empty when to <= from. */
    public static y1.b_2 m(int from, int to) {
        if (to <= Integer.MIN_VALUE) {
            return new y1.d_2(1, 0, 1);
        }
        return new y1.d_2(from, to - 1, 1);
    }
}
