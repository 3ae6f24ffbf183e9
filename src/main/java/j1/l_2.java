package j1;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

/** Kotlin's CollectionsKt iterable helpers (collectionSizeOrDefault, flatten) under short names. */
public final class l_2 {
    private l_2() {
    }

    /** collectionSizeOrDefault(iterable, 10) */
    public static int l(Iterable<?> iterable) {
        return CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }

    /** flatten(iterable of iterables) */
    public static ArrayList m(Iterable<? extends Iterable<?>> iterable) {
        ArrayList result = new ArrayList();
        for (Iterable<?> element : iterable) {
            CollectionsKt.addAll(result, element);
        }
        return result;
    }
}
