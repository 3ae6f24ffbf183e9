package app.collections;

/** Kotlin's collection helpers (CollectionsKt) under the names its callers use. */
public final class IterableUtils {
    private IterableUtils() {
    }

    /** collectionSizeOrDefault(iterable, 10) */
    public static int collectionSizeOrDefault(Iterable<?> iterable) {
        return j1.l_2.l(iterable);
    }
}
