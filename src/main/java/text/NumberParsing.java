package text;

import kotlin.text.StringsKt;

/** Kotlin's toLongOrNull (kotlin.text.StringsKt). */
public final class NumberParsing {
    private NumberParsing() {
    }

    public static Long toLongOrNull(String text) {
        return StringsKt.toLongOrNull(text);
    }
}
