package app.collections;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/** Kotlin's collection helpers (CollectionsKt) under the names its callers use. */
public final class CollectionUtils2 {
    private CollectionUtils2() {
    }

    /** collectionSizeOrDefault(iterable, 10) */
    public static int copyOf(Iterable<?> iterable) {
        return j1.l_2.l(iterable);
    }

    /** collectionSizeOrDefault(iterable, 10) */
    public static int sizeOrDefault(Iterable<?> iterable) {
        return j1.l_2.l(iterable);
    }

    /** collectionSizeOrDefault(iterable, 10) */
    public static int capacityOf(Iterable<?> iterable) {
        return j1.l_2.l(iterable);
    }

    /** joinToString$default(iterable, separator, prefix, postfix, transform, mask): mask bit 0 separator, 1 prefix, 2 postfix, 5 transform */
    public static String join$default(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform, int mask) {
        return j1.j_2.A(iterable, separator, prefix, postfix, transform, mask);
    }

    /** firstOrNull(list) */
    public static <T> T firstOrNull(List<?> list) {
        return (T) CollectionsKt.firstOrNull((List) list);
    }

    /** joinToString$default(iterable, separator, prefix, postfix, transform, mask): mask bit 0 separator, 1 prefix, 2 postfix, 5 transform */
    public static String joinToString(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform, int mask) {
        return j1.j_2.A(iterable, separator, prefix, postfix, transform, mask);
    }

    /** collectionSizeOrDefault(iterable, 10) */
    public static int sizeOf(Iterable<?> iterable) {
        return j1.l_2.l(iterable);
    }

    /** collectionSizeOrDefault(iterable, 10) */
    public static int size(Iterable<?> iterable) {
        return j1.l_2.l(iterable);
    }
}
