package collections;

import java.util.Map;
import kotlin.Pair;

/** Kotlin's collection helpers (CollectionsKt) under the names its callers use. */
public final class CapacityUtils {
    private CapacityUtils() {
    }

    /** mapOf(vararg pairs) */
    public static <K, V> Map<K, V> mapOf(Pair... pairs) {
        return j1.v_2.c(pairs);
    }

}
