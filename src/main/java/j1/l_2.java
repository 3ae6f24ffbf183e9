package j1;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

/** Kotlin's CollectionsKt flatten under a short name. */
public final class l_2 {
    private l_2() {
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
