package app.collections;

import java.util.LinkedHashSet;
import java.util.Set;
import kotlin.collections.SetsKt;

/** Kotlin's collection helpers (CollectionsKt) under the names its callers use. */
public final class ListUtils3 {
    private ListUtils3() {
    }

    /** setOf(vararg elements) */
    @SafeVarargs
    public static <T> Set<T> setOf(T... elements) {
        return SetsKt.setOf(elements);
    }

    /** plus(set, elements) */
    public static <T> LinkedHashSet<T> plus(Set<? extends T> set, Iterable<? extends T> elements) {
        return j1.y_2.b(set, elements);
    }
}
