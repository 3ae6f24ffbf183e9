package collect;

/** Kotlin's collection helpers (CollectionsKt) under the names its callers use. */
public final class IterableSizes {
    private IterableSizes() {
    }

    /** collectionSizeOrDefault(iterable, 10) */
    public static int collectionSize(Iterable<?> iterable) {
        return j1.l_2.l(iterable);
    }
}
