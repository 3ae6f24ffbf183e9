package j1;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

/** Kotlin's set helpers (SetsKt) under short names. */
public final class y_2 {
    private y_2() {
    }

    /** minus(set, element) */
    public static <T> LinkedHashSet<T> a(Set<? extends T> set, T element) {
        LinkedHashSet<T> result = new LinkedHashSet<>(set);
        result.remove(element);
        return result;
    }

    /** plus(set, elements) */
    public static <T> LinkedHashSet<T> b(Iterable<? extends T> set, Iterable<? extends T> elements) {
        LinkedHashSet<T> result = new LinkedHashSet<>();
        CollectionsKt.addAll(result, set);
        CollectionsKt.addAll(result, elements);
        return result;
    }

    /** plus(set, element) */
    public static <T> LinkedHashSet<T> c(Set<? extends T> set, T element) {
        LinkedHashSet<T> result = new LinkedHashSet<>(set);
        result.add(element);
        return result;
    }

    /** setOf(element) */
    public static <T> Set<T> d(T element) {
        return SetsKt.setOf(element);
    }

    /** setOf(vararg elements) */
    @SafeVarargs
    public static <T> Set<T> e(T... elements) {
        return elements.length > 0 ? ArraysKt.toSet(elements) : t_2.a;
    }
}
