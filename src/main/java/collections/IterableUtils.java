package collections;

import java.util.List;
import java.util.Set;

/** Kotlin's collection helpers (CollectionsKt) under the names its callers use. */
public final class IterableUtils {
    private IterableUtils() {
    }

    /** toList(iterable) */
    public static <T> List<T> toList(Iterable<? extends T> iterable) {
        return j1.j_2.O(iterable);
    }

    /** toSet(iterable) */
    public static <T> Set<T> toSet(Iterable<? extends T> iterable) {
        return j1.j_2.S(iterable);
    }

    /** take(iterable, n) */
    public static <T> List<T> take(Iterable<? extends T> iterable, int n) {
        return j1.j_2.K(iterable, n);
    }
}
