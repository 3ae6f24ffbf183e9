package app.collections;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/** Kotlin's collection helpers (CollectionsKt) under the names its callers use. */
public final class ListUtils2 {
    private ListUtils2() {
    }

    /** toMutableList(iterable) */
    public static <T> ArrayList<T> toMutableList(Iterable<? extends T> iterable) {
        return j1.j_2.P(iterable);
    }

    /** first(list) */
    public static <T> T first(List<?> list) {
        return (T) CollectionsKt.first((List) list);
    }

    /** plus(collection, element) */
    public static <T> ArrayList<T> plus(Iterable<? extends T> iterable, T element) {
        return j1.j_2.E(iterable, element);
    }

    /** joinToString$default(iterable, separator, prefix, postfix, transform, mask): mask bit 0 separator, 1 prefix, 2 postfix, 5 transform */
    public static String joinToString$default(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform, int mask) {
        return j1.j_2.A(iterable, separator, prefix, postfix, transform, mask);
    }

    /** plus(iterable, elements) */
    public static <T> List<T> concat(Iterable<? extends T> iterable, Iterable<? extends T> elements) {
        return j1.j_2.D(iterable, elements);
    }

    /** lastOrNull(list) */
    public static <T> T lastOrNull(List<?> list) {
        return (T) CollectionsKt.lastOrNull((List) list);
    }

    /** last(list) */
    public static <T> T last(List<?> list) {
        return (T) CollectionsKt.last((List) list);
    }

    /** joinToString$default(iterable, separator, prefix, postfix, transform, mask): mask bit 0 separator, 1 prefix, 2 postfix, 5 transform */
    public static String join(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform, int mask) {
        return j1.j_2.A(iterable, separator, prefix, postfix, transform, mask);
    }

    /** firstOrNull(list) */
    public static <T> T firstOrNull(List<?> list) {
        return (T) CollectionsKt.firstOrNull((List) list);
    }
}
