package j1;

import java.util.ArrayList;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

/** Kotlin's array helpers (ArraysKt) under short names. */
public final class i_2 {
    private i_2() {
    }

    /** listOfNotNull(vararg elements) */
    @SafeVarargs
    public static <T> ArrayList<T> h(T... elements) {
        return ArraysKt.filterNotNullTo(elements, new ArrayList<>());
    }

    /** joinToString(bytes, "", transform) */
    public static String j(byte[] bytes, Function1 transform) {
        return ArraysKt.joinToString(bytes, "", "", "", -1, "...", transform);
    }
}
