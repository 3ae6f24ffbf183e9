package B1;

import kotlin.text.StringsKt;

/** Kotlin's toDoubleOrNull (kotlin.text.StringsKt) under a short name. */
public final class q_2 {
    private q_2() {
    }

    /** toDoubleOrNull(text). */
    public static Double c(String text) {
        return StringsKt.toDoubleOrNull(text);
    }
}
