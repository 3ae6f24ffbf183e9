package B1;

import java.util.ArrayList;

import kotlin.text.StringsKt;

/** Kotlin's text functions (kotlin.text.StringsKt) under the build's short names. */
public final class k_2 {
    private k_2() {
    }

    /** requireNonNegativeLimit: the check split runs on its limit. */
    public static void H(int limit) {
        if (limit < 0) {
            throw new IllegalArgumentException("Limit must be non-negative, but was " + limit);
        }
    }

    /** substringBefore(text, delimiter): the whole text when the delimiter is absent. */
    public static String Q(String text, char delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }

    /** chunked(text, 2): the text in two-character pieces (a shorter last one if odd). */
    public static ArrayList<String> p(CharSequence text) {
        return new ArrayList<>(StringsKt.chunked(text, 2));
    }
}
