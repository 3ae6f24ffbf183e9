package collections;

import kotlin.jvm.functions.Function1;

/** Kotlin's ByteArray.joinToString under the name its callers use. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** joinToString(bytes, "", transform) */
    public static String joinToString(byte[] bytes, Function1 transform) {
        return j1.i_2.j(bytes, transform);
    }
}
