package Collections2;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's collection helpers (CollectionsKt) under the names its callers use. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** throwIndexOverflow() */
    public static void throwIndexOverflow() {
        CollectionsKt.throwIndexOverflow();
    }

    /** toList(iterable) */
    public static <T> List<T> toList(Iterable<? extends T> iterable) {
        return CollectionsKt.toList(iterable);
    }

    /** listOf(vararg elements) */
    @SafeVarargs
    public static <T> List listOf(T... elements) {
        return CollectionsKt.listOf(elements);
    }
}
