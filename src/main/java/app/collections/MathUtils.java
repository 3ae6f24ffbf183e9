package app.collections;

import java.util.List;

import kotlin.collections.ArraysKt;

/** Kotlin's collection helpers (CollectionsKt) under the names its callers use. */
public final class MathUtils {
    private MathUtils() {
    }

    /** asList(array) */
    public static <T> List<T> listOfAll(T[] array) {
        return ArraysKt.asList(array);
    }
}
