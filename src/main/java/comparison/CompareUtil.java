package comparison;

import kotlin.comparisons.ComparisonsKt;

/** Kotlin's compareValues under the name its callers use. */
public final class CompareUtil {
    private CompareUtil() {
    }

    /** compareValues(a, b): null sorts first. */
    public static <T extends Comparable<?>> int compareValues(T a, T b) {
        return ComparisonsKt.compareValues(a, b);
    }
}
