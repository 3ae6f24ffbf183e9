package text;

import kotlin.text.StringsKt;

/** Kotlin's startsWith(text, prefix, ignoreCase) (kotlin.text.StringsKt). */
public final class StringMatch {
    private StringMatch() {
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
