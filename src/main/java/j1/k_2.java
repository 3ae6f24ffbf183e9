package j1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's list builders (CollectionsKt: listOf, mutableListOf, buildList, indices ...) under short names. */
public final class k_2 {
    private k_2() {
    }

    /** build(builder): the builder, now read-only. */
    public static <E> k1.c<E> a(k1.c<E> builder) {
        return builder.build();
    }

    /** createListBuilder() */
    public static <E> k1.c<E> b() {
        return new k1.c<>();
    }

    /** indices(collection): 0 until size. */
    public static y1.d_2 c(Collection<?> collection) {
        return new y1.d_2(0, collection.size() - 1, 1);
    }

    /** lastIndex(list) */
    public static int d(List<?> list) {
        return list.size() - 1;
    }

    /** listOf(element) */
    public static <T> List<T> e(T element) {
        return Collections.singletonList(element);
    }

    /** listOf(vararg elements) */
    @SafeVarargs
    public static <T> List f(T... elements) {
        return elements.length > 0 ? Arrays.asList(elements) : r.a;
    }

    /** mutableListOf(vararg elements) */
    @SafeVarargs
    public static <T> ArrayList<T> g(T... elements) {
        return new ArrayList<>(Arrays.asList(elements));
    }

    /** throwCountOverflow() */
    public static void j() {
        CollectionsKt.throwCountOverflow();
    }

    /** throwIndexOverflow() */
    public static void k() {
        CollectionsKt.throwIndexOverflow();
    }
}
