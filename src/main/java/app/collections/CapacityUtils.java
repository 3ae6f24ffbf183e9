package app.collections;

import java.util.LinkedHashMap;
import java.util.Map;

/** Kotlin's collection helpers (CollectionsKt) under the names its callers use. */
public final class CapacityUtils {
    private CapacityUtils() {
    }

    /** toMutableMap(map) */
    public static <K, V> LinkedHashMap<K, V> toMutableMap(Map<? extends K, ? extends V> map) {
        return new LinkedHashMap<>(map);
    }
}
