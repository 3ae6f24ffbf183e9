package app.collections;

import java.util.List;

/** Kotlin's collection helpers (CollectionsKt) under the names its callers use. */
public final class CollectionOps {
    private CollectionOps() {
    }

    /** plus(iterable, elements) */
    public static <T> List<T> plus(Iterable<? extends T> iterable, Iterable<? extends T> elements) {
        return j1.j_2.D(iterable, elements);
    }

    /** take(iterable, n) */
    public static <T> List<T> take(Iterable<? extends T> iterable, int n) {
        return j1.j_2.K(iterable, n);
    }

    /** distinct(iterable) */
    public static <T> List<T> distinct(Iterable<? extends T> iterable) {
        return j1.j_2.s(iterable);
    }
}
