package B1;

import kotlin.text.StringsKt;

/** Kotlin's toIntOrNull and toLongOrNull (kotlin.text.StringsKt) under short names. */
public final class r {
    private r() {
    }

    /** toIntOrNull(text, radix). */
    public static Integer d(int radix, String text) {
        return StringsKt.toIntOrNull(text, radix);
    }

    /** toIntOrNull(text). */
    public static Integer e(String text) {
        return StringsKt.toIntOrNull(text);
    }

    /** toLongOrNull(text). */
    public static Long g(String text) {
        return StringsKt.toLongOrNull(text);
    }
}
