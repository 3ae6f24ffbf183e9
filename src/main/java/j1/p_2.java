package j1;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/** Kotlin's mutable collection helpers (addAll, removeAll, filterInPlace) under short names. */
public final class p_2 {
    private p_2() {
    }

    /** filterInPlace: removes each element whose predicate result equals predicateResultToRemove. */
    public static <T> boolean o(Iterable<T> iterable, Function1 predicate, boolean predicateResultToRemove) {
        boolean result = false;
        Iterator<T> iterator = iterable.iterator();
        while (iterator.hasNext()) {
            if ((Boolean) predicate.invoke(iterator.next()) == predicateResultToRemove) {
                iterator.remove();
                result = true;
            }
        }
        return result;
    }

    /** removeAll(list, predicate) */
    public static <T> boolean p(List<T> list, Function1 predicate) {
        return CollectionsKt.removeAll(list, predicate);
    }
}
