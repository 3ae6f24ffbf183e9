package Collections2;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's collection helpers (CollectionsKt) under the names its callers use. */
public final class ByteEncoder {
    private ByteEncoder() {
    }

    /** listOfNotNull(vararg elements) */
    @SafeVarargs
    public static <T> List<T> listOfNotNull(T... elements) {
        return CollectionsKt.listOfNotNull(elements);
    }
}
