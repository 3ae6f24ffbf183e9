package app.text;

import kotlin.text.StringsKt;

/** Kotlin's contains(text, other, ignoreCase) (kotlin.text.StringsKt). */
public final class TextSearch {
    private TextSearch() {
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }
}
