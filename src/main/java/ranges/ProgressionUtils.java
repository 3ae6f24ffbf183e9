package ranges;

import kotlin.internal.ProgressionUtilKt;

/** Kotlin's progression helper: the last element of start..end that the step reaches. */
public final class ProgressionUtils {
    private ProgressionUtils() {
    }

    public static int lastElement(int start, int end, int step) {
        return ProgressionUtilKt.getProgressionLastElement(start, end, step);
    }
}
