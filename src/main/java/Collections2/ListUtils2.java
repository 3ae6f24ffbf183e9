package Collections2;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/** Kotlin's collection helpers (CollectionsKt) under the names its callers use. */
public final class ListUtils2 {
    private ListUtils2() {
    }

    /** firstOrNull(list): callers test the result for null. */
    public static <T> T first(List<?> list) {
        return (T) CollectionsKt.firstOrNull((List) list);
    }

    /** getOrNull(list, index): callers test the result for null. */
    public static <T> T get(List<?> list, int index) {
        return (T) CollectionsKt.getOrNull((List) list, index);
    }

    /** joinToString$default(iterable, separator, prefix, postfix, transform, mask): mask bit 0 separator, 1 prefix, 2 postfix, 5 transform */
    public static String joinToString(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform, int mask) {
        return j1.j_2.A(iterable, separator, prefix, postfix, transform, mask);
    }

    /** intersect(iterable, other): the distinct elements of iterable that other also holds, in order. */
    public static <T> ArrayList<T> intersect(Iterable<? extends T> iterable, Iterable<? extends T> other) {
        return new ArrayList<>(CollectionsKt.intersect(iterable, (Iterable) other));
    }

    /** getOrNull(list, index) */
    public static <T> T getOrNull(List<?> list, int index) {
        return (T) CollectionsKt.getOrNull((List) list, index);
    }
}
