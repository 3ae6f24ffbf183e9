package collections;

/** Kotlin's collection helpers (CollectionsKt) under the names its callers use. */
public final class CollectionUtils2 {
    private CollectionUtils2() {
    }

    /** collectionSizeOrDefault(iterable, 10) */
    public static int copyOf(Iterable<?> iterable) {
        return j1.l_2.l(iterable);
    }

    /** collectionSizeOrDefault(iterable, 10) */
    public static int sizeHint(Iterable<?> iterable) {
        return j1.l_2.l(iterable);
    }
}
