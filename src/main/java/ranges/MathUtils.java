package ranges;

/** Kotlin's until: range(from, to) is from..to-1. */
public final class MathUtils {
    private MathUtils() {
    }

    public static IndexRange range(int from, int to) {
        return to <= Integer.MIN_VALUE ? new IndexRange(1, 0, 1) : new IndexRange(from, to - 1, 1);
    }
}
