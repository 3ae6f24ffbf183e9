package text;

import kotlin.text.StringsKt;

/** Kotlin's take(text, n) (kotlin.text.StringsKt): at most n characters. */
public final class Truncation {
    private Truncation() {
    }

    public static String truncate(int n, String text) {
        return StringsKt.take(text, n);
    }
}
