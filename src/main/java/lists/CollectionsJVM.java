package lists;

import java.util.List;

/** Kotlin's collection helpers (CollectionsKt) under the names its callers use. */
public final class CollectionsJVM {
    private CollectionsJVM() {
    }

    /** listOf(vararg elements) */
    @SafeVarargs
    public static <T> List<T> listOfMany(T... elements) {
        return j1.k_2.f(elements);
    }

    /** listOf(element) */
    public static <T> List<T> listOfOne(T element) {
        return j1.k_2.e(element);
    }
}
