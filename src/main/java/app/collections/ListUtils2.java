package app.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/** Kotlin's collection helpers (CollectionsKt) under the names its callers use. */
public final class ListUtils2 {
    private ListUtils2() {
    }

    /** sortedWith(iterable, comparator) */
    public static <T> List<T> sorted(Iterable<? extends T> iterable, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(iterable, comparator);
    }

    /** toList(iterable) */
    public static <T> List<T> toList(Iterable<? extends T> iterable) {
        return CollectionsKt.toList(iterable);
    }

    /** contains(iterable, element) */
    public static boolean contains(Iterable<?> iterable, Object element) {
        return CollectionsKt.contains(iterable, element);
    }

    /** toMutableList(iterable) */
    public static <T> ArrayList<T> toMutableList(Iterable<? extends T> iterable) {
        return j1.j_2.P(iterable);
    }

    /** toByteArray(collection of bytes) */
    public static byte[] toBytes(Collection<Byte> collection) {
        return CollectionsKt.toByteArray(collection);
    }

    /** first(list) */
    public static <T> T first(List<?> list) {
        return (T) CollectionsKt.first((List) list);
    }

    /** toSet(iterable) */
    public static <T> Set<T> toSet(Iterable<? extends T> iterable) {
        return CollectionsKt.toSet(iterable);
    }

    /** drop(iterable, n) */
    public static <T> List<T> drop(Iterable<? extends T> iterable, int n) {
        return CollectionsKt.drop(iterable, n);
    }

    /** plus(collection, element) */
    public static <T> ArrayList<T> plus(Iterable<? extends T> iterable, T element) {
        return j1.j_2.E(iterable, element);
    }

    /** take(iterable, n) */
    public static <T> List<T> take(Iterable<? extends T> iterable, int n) {
        return CollectionsKt.take(iterable, n);
    }

    /** joinToString$default(iterable, separator, prefix, postfix, transform, mask): mask bit 0 separator, 1 prefix, 2 postfix, 5 transform */
    public static String joinToString$default(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform, int mask) {
        return j1.j_2.A(iterable, separator, prefix, postfix, transform, mask);
    }

    /** plus(iterable, elements) */
    public static <T> List<T> concat(Iterable<? extends T> iterable, Iterable<? extends T> elements) {
        return j1.j_2.D(iterable, elements);
    }

    /** toList(iterable) */
    public static <T> List<T> copyOf(Iterable<? extends T> iterable) {
        return CollectionsKt.toList(iterable);
    }

    /** lastOrNull(list) */
    public static <T> T lastOrNull(List<?> list) {
        return (T) CollectionsKt.lastOrNull((List) list);
    }

    /** takeLast(list, n) */
    public static <T> List<T> takeLast(List<? extends T> list, int n) {
        return CollectionsKt.takeLast(list, n);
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
