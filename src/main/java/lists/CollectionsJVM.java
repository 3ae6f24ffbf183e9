package lists;

import java.util.List;
import kotlin.collections.CollectionsKt;

/** Kotlin's collection helpers (CollectionsKt) under the names its callers use. */
public final class CollectionsJVM {
    private CollectionsJVM() {
    }

    /** listOf(vararg elements) */
    @SafeVarargs
    public static <T> List<T> listOfMany(T... elements) {
        return CollectionsKt.listOf(elements);
    }
}
