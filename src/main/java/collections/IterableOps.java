package collections;

/** Kotlin's collection helpers (CollectionsKt) under the names its callers use. */
public final class IterableOps {
    private IterableOps() {
    }

    /** collectionSizeOrDefault(iterable, 10) */
    public static int sizeOrDefault(Iterable<?> iterable) {
        return j1.l_2.l(iterable);
    }
}
