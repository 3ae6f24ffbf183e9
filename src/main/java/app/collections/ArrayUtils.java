package app.collections;

import java.util.List;

import kotlin.collections.ArraysKt;

/** Kotlin's collection helpers (CollectionsKt) under the names its callers use. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** asList(array) */
    public static <T> List<T> asList(T[] array) {
        return ArraysKt.asList(array);
    }
}
