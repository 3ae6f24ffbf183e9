package app.collections;

import java.util.List;
import kotlin.collections.CollectionsKt;

/** Kotlin's collection helpers (CollectionsKt) under the names its callers use. */
public final class ListUtils {
    private ListUtils() {
    }

    /** listOf(vararg elements) */
    @SafeVarargs
    public static <T> List listOf(T... elements) {
        return CollectionsKt.listOf(elements);
    }
}
