package collections;

import java.util.Set;
import kotlin.collections.SetsKt;

/** Kotlin's collection helpers (CollectionsKt) under the names its callers use. */
public final class SetUtils {
    private SetUtils() {
    }

    /** setOf(vararg elements) */
    @SafeVarargs
    public static <T> Set<T> setOf(T... elements) {
        return SetsKt.setOf(elements);
    }
}
