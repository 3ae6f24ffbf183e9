package j1;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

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

    /** listOf(vararg elements) */
    @SafeVarargs
    public static <T> List f(T... elements) {
        return elements.length > 0 ? Arrays.asList(elements) : r.a;
    }
}
