package collections;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/** Kotlin's collection helpers (CollectionsKt) under the names its callers use. */
public final class ListUtils2 {
    private ListUtils2() {
    }

    /** getOrNull(list, index) */
    public static <T> T getOrNull(List<?> list, int index) {
        return (T) CollectionsKt.getOrNull((List) list, index);
    }

    /** toMutableList(iterable) */
    public static <T> ArrayList<T> toMutableList(Iterable<? extends T> iterable) {
        return j1.j_2.P(iterable);
    }

    /** lastOrNull(list) */
    public static <T> T lastOrNull(List<?> list) {
        return (T) CollectionsKt.lastOrNull((List) list);
    }

    /** plus(collection, element) */
    public static <T> ArrayList<T> plus(Iterable<? extends T> iterable, T element) {
        return j1.j_2.E(iterable, element);
    }

    /** joinToString$default(iterable, separator, prefix, postfix, transform, mask): mask bit 0 separator, 1 prefix, 2 postfix, 5 transform */
    public static String joinToString(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform, int mask) {
        return j1.j_2.A(iterable, separator, prefix, postfix, transform, mask);
    }

    /** first(list) */
    public static <T> T first(List<?> list) {
        return (T) CollectionsKt.first((List) list);
    }

    /** chunked(iterable, size) */
    public static List<List> chunk(Iterable<?> iterable, int size) {
        return j1.j_2.q(iterable, size);
    }

    /** joinToString$default(iterable, separator, prefix, postfix, transform, mask): mask bit 0 separator, 1 prefix, 2 postfix, 5 transform */
    public static String join(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform, int mask) {
        return j1.j_2.A(iterable, separator, prefix, postfix, transform, mask);
    }
}
