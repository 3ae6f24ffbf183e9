package app.collections;

import java.util.List;
import kotlin.collections.CollectionsKt;

/** Kotlin's collection helpers (CollectionsKt) under the names its callers use. */
public final class CollectionOps {
    private CollectionOps() {
    }

    /** plus(iterable, elements) */
    public static <T> List<T> plus(Iterable<? extends T> iterable, Iterable<? extends T> elements) {
        return CollectionsKt.plus(iterable, elements);
    }

    /** take(iterable, n) */
    public static <T> List<T> take(Iterable<? extends T> iterable, int n) {
        return CollectionsKt.take(iterable, n);
    }

    /** distinct(iterable) */
    public static <T> List<T> distinct(Iterable<? extends T> iterable) {
        return CollectionsKt.distinct(iterable);
    }
}
