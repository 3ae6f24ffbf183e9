package app.collections;

import java.util.List;

import kotlin.collections.ArraysKt;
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

    /** throwIndexOverflow() */
    public static void throwIndexOverflow() {
        CollectionsKt.throwIndexOverflow();
    }

    /** listOf(element) */
    public static <T> List<T> of(T element) {
        return CollectionsKt.listOf(element);
    }

    /** listOf(vararg elements) */
    @SafeVarargs
    public static <T> List listFromArray(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    /** asList(array) */
    public static <T> List<T> asList(T[] array) {
        return ArraysKt.asList(array);
    }

    /** listOf(element) */
    public static <T> List<T> singletonList(T element) {
        return CollectionsKt.listOf(element);
    }
}
