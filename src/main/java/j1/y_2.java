package j1;

import java.util.LinkedHashSet;

import kotlin.collections.CollectionsKt;

/** Kotlin's set helpers (SetsKt) under short names. */
public final class y_2 {
    private y_2() {
    }

    /** plus(set, elements) */
    public static <T> LinkedHashSet<T> b(Iterable<? extends T> set, Iterable<? extends T> elements) {
        LinkedHashSet<T> result = new LinkedHashSet<>();
        CollectionsKt.addAll(result, set);
        CollectionsKt.addAll(result, elements);
        return result;
    }
}
