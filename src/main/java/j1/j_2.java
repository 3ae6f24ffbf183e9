package j1;

import java.util.ArrayList;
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

    /** take(iterable, n) */
    public static <T> List<T> K(Iterable<? extends T> iterable, int n) {
        return (List<T>) CollectionsKt.take(iterable, n);
    }

    /** toMutableList(iterable) */
    public static <T> ArrayList<T> P(Iterable<? extends T> iterable) {
        ArrayList<T> result = new ArrayList<>();
        CollectionsKt.addAll(result, iterable);
        return result;
    }

    /** toSet(iterable) */
    public static <T> Set<T> S(Iterable<? extends T> iterable) {
        return (Set<T>) CollectionsKt.toSet(iterable);
    }

    /** chunked(iterable, size) */
    public static List<List> q(Iterable<?> iterable, int size) {
        return (List<List>) (List) CollectionsKt.chunked(iterable, size);
    }

    /** drop(iterable, n) */
    public static <T> List<T> t(Iterable<? extends T> iterable, int n) {
        return (List<T>) CollectionsKt.drop(iterable, n);
    }
}
