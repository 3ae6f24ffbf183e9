package collections;

import java.util.List;

import kotlin.collections.ArraysKt;

/** Kotlin's collection helpers (CollectionsKt) under the names its callers use. */
public final class ArrayHelpers {
    private ArrayHelpers() {
    }

    /** asList(array) */
    public static <T> List<T> asList(T[] array) {
        return ArraysKt.asList(array);
    }
}
