package text;

import java.util.ArrayList;

import app.sequences.LineSequence;
import kotlin.text.StringsKt;

/** Kotlin's text functions (kotlin.text.StringsKt) under the names the callers use. */
public final class StringUtils {
    private StringUtils() {
    }

    /** trim (whitespace). */
    public static String trim(CharSequence text) {
        return StringsKt.trim(text).toString();
    }

    /** trim: the callers' name for it on a header value. */
    public static String bytesToHex(CharSequence text) {
        return trim(text);
    }

    /** removeSurrounding(text, "\""): drops one pair of enclosing double quotes, as on an SSID. */
    public static String normalize(String text) {
        return StringsKt.removeSurrounding(text, "\"");
    }

    /** trimEnd(text, ch). */
    public static String trimEnd(String text, char ch) {
        return StringsKt.trimEnd(text, new char[]{ch});
    }

    /** substringBefore: the whole text when the delimiter is absent. */
    public static String substringBefore(String text, String delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }

    /** substringBefore: the whole text when the delimiter is absent. */
    public static String substringBefore(String text, char delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }

    /** replace(text, oldChar as a string, newValue). */
    public static String replace(char oldChar, String text, String newValue) {
        return StringsKt.replace(text, String.valueOf(oldChar), newValue, false);
    }

    /** indexOf(text, ch, startIndex, ignoreCase) where mask bits 2 and 4 select the defaults 0 and false. */
    public static int indexOf(CharSequence text, char ch, int startIndex, boolean ignoreCase, int mask) {
        return StringsKt.indexOf(text, ch, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) == 0 && ignoreCase);
    }

    /** take. */
    public static String take(int n, String text) {
        return StringsKt.take(text, n);
    }

    /** chunked(text, 2): the text in two-character pieces. */
    public static ArrayList<String> splitPairs(CharSequence text) {
        return new ArrayList<>(StringsKt.chunked(text, 2));
    }

    /** lineSequence. */
    public static LineSequence lines(CharSequence text) {
        return new LineSequence(text);
    }
}
