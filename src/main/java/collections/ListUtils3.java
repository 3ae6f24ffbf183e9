package collections;

import java.util.Set;

/** Kotlin's collection helpers (CollectionsKt) under the names its callers use. */
public final class ListUtils3 {
    private ListUtils3() {
    }

    /** setOf(vararg elements) */
    @SafeVarargs
    public static <T> Set<T> setOf(T... elements) {
        return j1.y_2.e(elements);
    }
}
