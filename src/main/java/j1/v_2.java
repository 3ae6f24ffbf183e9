package j1;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.sequences.Sequence;

/** Kotlin's map helpers (MapsKt) under short names; the pairs are {@link Pair}. */
public final class v_2 {
    private v_2() {
    }

    /** mapCapacity(expectedSize) */
    public static int b(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }

    /** mapOf(vararg pairs) */
    public static <K, V> Map<K, V> c(Pair... pairs) {
        LinkedHashMap<K, V> map = new LinkedHashMap<>(b(pairs.length));
        for (Pair pair : pairs) {
            map.put((K) pair.getFirst(), (V) pair.getSecond());
        }
        return map;
    }

    /** toMap(sequence of pairs) */
    public static <K, V> Map<K, V> d(Sequence<?> pairs) {
        LinkedHashMap<K, V> map = new LinkedHashMap<>();
        for (java.util.Iterator<?> it = pairs.iterator(); it.hasNext(); ) {
            Pair pair = (Pair) it.next();
            map.put((K) pair.getFirst(), (V) pair.getSecond());
        }
        return map;
    }

    /** toMap(iterable of pairs) */
    public static <K, V> Map<K, V> f(Iterable<?> pairs) {
        LinkedHashMap<K, V> map = new LinkedHashMap<>();
        for (Object element : pairs) {
            Pair pair = (Pair) element;
            map.put((K) pair.getFirst(), (V) pair.getSecond());
        }
        return map;
    }

    /** toMutableMap(map) */
    public static <K, V> LinkedHashMap<K, V> g(Map<? extends K, ? extends V> map) {
        return new LinkedHashMap<>(map);
    }
}
