package collect;

import java.util.Set;

/** Kotlin's collection helpers (CollectionsKt) under the names its callers use. */
public final class CollectionConversions {
    private CollectionConversions() {
    }

    /** toSet(iterable) */
    public static <T> Set<T> toSet(Iterable<? extends T> iterable) {
        return j1.j_2.S(iterable);
    }
}
