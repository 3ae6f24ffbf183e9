package collections;

import java.util.List;

/** Kotlin's collection helpers (CollectionsKt) under the names its callers use. */
public final class ListFactory {
    private ListFactory() {
    }

    /** listOf(element) */
    public static <T> List<T> listOf(T element) {
        return j1.k_2.e(element);
    }
}
