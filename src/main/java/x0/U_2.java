package x0;

import kotlin.comparisons.ComparisonsKt;

/** Kotlin's comparison helpers (ComparisonsKt) under short names. */
public final class U_2 {
    private U_2() {
    }

    /** compareValues(a, b): null sorts first. */
    public static <T extends Comparable<?>> int a(T a, T b) {
        return ComparisonsKt.compareValues(a, b);
    }
}
