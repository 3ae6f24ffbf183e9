package app.text;

/** Kotlin's trim (kotlin.text.StringsKt), under the name normalize. */
public final class StringsKt {
    private StringsKt() {
    }

    public static String normalize(CharSequence text) {
        return kotlin.text.StringsKt.trim(text).toString();
    }
}
