package app.collections;

import java.util.List;

/** Kotlin's collection helpers (CollectionsKt) under the names its callers use. */
public final class ListUtils {
    private ListUtils() {
    }

    /** listOf(vararg elements) */
    @SafeVarargs
    public static <T> List listOf(T... elements) {
        return j1.k_2.f(elements);
    }
}
