package app.collections;

/** Kotlin's collection helpers (CollectionsKt) under the names its callers use. */
public final class CollectionSizes {
    private CollectionSizes() {
    }

    /** collectionSizeOrDefault(iterable, 10) */
    public static int size(Iterable<?> iterable) {
        return j1.l_2.l(iterable);
    }
}
