package text;

import kotlin.text.StringsKt;

/** Kotlin's replace(text, oldValue, newValue) (kotlin.text.StringsKt). */
public final class Replacement {
    private Replacement() {
    }

    public static String replace(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }
}
