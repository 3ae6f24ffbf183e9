package B1;

import kotlin.text.StringsKt;

/** Kotlin's startsWith, endsWith, equals and replace (kotlin.text.StringsKt) under short names. */
public final class s_2 {
    private s_2() {
    }

    /** endsWith(text, suffix, ignoreCase). */
    public static boolean h(String text, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(text, suffix, ignoreCase);
    }

    /** equals(a, b, ignoreCase = true). */
    public static boolean i(String a, String b) {
        return StringsKt.equals(a, b, true);
    }

    /** replace(text, oldChar, newChar). */
    public static String k(String text, char oldChar, char newChar) {
        return StringsKt.replace(text, oldChar, newChar, false);
    }

    /** replace(text, oldValue, newValue). */
    public static String l(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }

    /** startsWith(text, prefix, ignoreCase). */
    public static boolean n(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    /** startsWith(text, prefix). */
    public static boolean o(String text, String prefix) {
        return StringsKt.startsWith(text, prefix, false);
    }
}
