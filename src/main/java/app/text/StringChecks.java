package app.text;

import kotlin.text.StringsKt;

/** Kotlin's endsWith(text, suffix, ignoreCase) (kotlin.text.StringsKt). */
public final class StringChecks {
    private StringChecks() {
    }

    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(text, suffix, ignoreCase);
    }
}
