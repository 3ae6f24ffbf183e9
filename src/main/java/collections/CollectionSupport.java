package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;

/** Kotlin's collection helpers (CollectionsKt) under the names its callers use. */
public final class CollectionSupport {
    private CollectionSupport() {
    }

    /** until(0, end) */
    public static Iterable<Integer> range(int end) {
        return new IntRange(0, end - 1);
    }

    /** listOf(vararg elements) */
    @SafeVarargs
    public static <T> List listOf(T... elements) {
        return CollectionsKt.listOf(elements);
    }
}
