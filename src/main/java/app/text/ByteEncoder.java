package app.text;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

/** Kotlin's ByteArray.joinToString under the name its callers use. */
public final class ByteEncoder {
    private ByteEncoder() {
    }

    /** joinToString(bytes, "", transform) */
    public static String encode(byte[] bytes, Function1 transform) {
        return ArraysKt.joinToString(bytes, "", "", "", -1, "...", transform);
    }
}
