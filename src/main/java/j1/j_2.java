package j1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/** Kotlin's Iterable and List extension functions (CollectionsKt) under their short names. */
public final class j_2 {
    private j_2() {
    }

    /** joinToString with the default mask: bit 0 separator, 1 prefix, 2 postfix, 5 transform. */
    public static String A(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform, int mask) {
        return CollectionsKt.joinToString(iterable, (mask & 1) != 0 ? ", " : separator, (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix, -1, "...", (mask & 32) != 0 ? null : transform);
    }

    /** last(list) */
    public static <T> T B(List<?> list) {
        return (T) CollectionsKt.last((List) list);
    }

    /** lastOrNull(list) */
    public static <T> T C(List<?> list) {
        return (T) CollectionsKt.lastOrNull((List) list);
    }

    /** plus(iterable, elements): a new list of both. */
    public static <T> ArrayList<T> D(Iterable<? extends T> iterable, Iterable<? extends T> elements) {
        ArrayList<T> result = new ArrayList<>();
        CollectionsKt.addAll(result, iterable);
        CollectionsKt.addAll(result, elements);
        return result;
    }

    /** plus(collection, element) */
    public static <T> ArrayList<T> E(Iterable<? extends T> iterable, T element) {
        ArrayList<T> result = new ArrayList<>();
        CollectionsKt.addAll(result, iterable);
        result.add(element);
        return result;
    }

    /** reversed(iterable) */
    public static <T> List<T> G(Iterable<? extends T> iterable) {
        return (List<T>) CollectionsKt.reversed(iterable);
    }

    /** firstOrNull(list) */
    public static <T> T H(List<?> list) {
        return (T) CollectionsKt.firstOrNull((List) list);
    }

    /** sorted(iterable) of comparable elements */
    public static List I(Iterable iterable) {
        return CollectionsKt.sorted(iterable);
    }

    /** sortedWith(iterable, comparator) */
    public static <T> List<T> J(Iterable<? extends T> iterable, Comparator<? super T> comparator) {
        return (List<T>) CollectionsKt.sortedWith(iterable, comparator);
    }

    /** take(iterable, n) */
    public static <T> List<T> K(Iterable<? extends T> iterable, int n) {
        return (List<T>) CollectionsKt.take(iterable, n);
    }

    /** takeLast(list, n) */
    public static <T> List<T> L(List<? extends T> list, int n) {
        return (List<T>) CollectionsKt.takeLast(list, n);
    }

    /** toByteArray(collection of bytes) */
    public static byte[] M(Collection<Byte> collection) {
        return CollectionsKt.toByteArray(collection);
    }

    /** toList(iterable) */
    public static <T> List<T> O(Iterable<? extends T> iterable) {
        return (List<T>) CollectionsKt.toList(iterable);
    }

    /** toMutableList(iterable) */
    public static <T> ArrayList<T> P(Iterable<? extends T> iterable) {
        ArrayList<T> result = new ArrayList<>();
        CollectionsKt.addAll(result, iterable);
        return result;
    }

    /** toMutableSet(iterable) */
    public static <T> LinkedHashSet<T> R(Iterable<? extends T> iterable) {
        LinkedHashSet<T> result = new LinkedHashSet<>();
        CollectionsKt.addAll(result, iterable);
        return result;
    }

    /** toSet(iterable) */
    public static <T> Set<T> S(Iterable<? extends T> iterable) {
        return (Set<T>) CollectionsKt.toSet(iterable);
    }

    /** zipWithNext(iterable): each element paired with the one after it. */
    public static List<i1.a_2> T(Iterable<?> iterable) {
        Iterator<?> iterator = iterable.iterator();
        if (!iterator.hasNext()) {
            return r.a;
        }
        ArrayList<i1.a_2> result = new ArrayList<>();
        Object current = iterator.next();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            result.add(new i1.a_2(current, next));
            current = next;
        }
        return result;
    }

    /** chunked(iterable, size) */
    public static List<List> q(Iterable<?> iterable, int size) {
        return (List<List>) (List) CollectionsKt.chunked(iterable, size);
    }

    /** contains(iterable, element) */
    public static boolean r(Iterable<?> iterable, Object element) {
        return CollectionsKt.contains((Iterable<Object>) iterable, element);
    }

    /** distinct(iterable) */
    public static <T> List<T> s(Iterable<? extends T> iterable) {
        return (List<T>) CollectionsKt.distinct(iterable);
    }

    /** drop(iterable, n) */
    public static <T> List<T> t(Iterable<? extends T> iterable, int n) {
        return (List<T>) CollectionsKt.drop(iterable, n);
    }

    /** first(iterable) */
    public static <T> T v(Iterable<?> iterable) {
        return (T) CollectionsKt.first((Iterable) iterable);
    }

    /** first(list) */
    public static <T> T w(Iterable<?> iterable) {
        return (T) CollectionsKt.first((Iterable) iterable);
    }

    /** firstOrNull(list) */
    public static <T> T x(Iterable<?> iterable) {
        return (T) CollectionsKt.firstOrNull((Iterable) iterable);
    }

    /** getOrNull(list, index) */
    public static <T> T y(List<?> list, int index) {
        return (T) CollectionsKt.getOrNull((List) list, index);
    }
}
