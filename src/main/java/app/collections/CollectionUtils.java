package app.collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's collection helpers (CollectionsKt) under the names its callers use. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** listOf(vararg elements) */
    @SafeVarargs
    public static <T> List listOf(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    /** listOf(vararg elements) */
    @SafeVarargs
    public static <T> List listFromArray(T... elements) {
        return CollectionsKt.listOf(elements);
    }
}
