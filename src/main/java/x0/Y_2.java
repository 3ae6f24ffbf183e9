package x0;

import kotlin.internal.ProgressionUtilKt;

/** Kotlin's progression helper: the last element of start..end that the step reaches. */
public final class Y_2 {
    private Y_2() {
    }

    public static int a(int start, int end, int step) {
        return ProgressionUtilKt.getProgressionLastElement(start, end, step);
    }
}
