package collections;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/** Kotlin's collection helpers (CollectionsKt) under the names its callers use. */
public final class CollectionHelpers {
    private CollectionHelpers() {
    }

    /** toMutableList(iterable) */
    public static <T> ArrayList<T> toMutableList(Iterable<? extends T> iterable) {
        return j1.j_2.P(iterable);
    }

    /** joinToString$default(iterable, separator, prefix, postfix, transform, mask): mask bit 0 separator, 1 prefix, 2 postfix, 5 transform */
    public static String joinToString(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform, int mask) {
        return j1.j_2.A(iterable, separator, prefix, postfix, transform, mask);
    }
}
