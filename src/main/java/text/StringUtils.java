package text;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.sequences.LineSequence;
import kotlin.text.StringsKt;

/** Kotlin's text functions (kotlin.text.StringsKt) under the names the callers use. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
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

    public static String removePrefix(String text, String prefix) {
        return StringsKt.removePrefix(text, prefix);
    }

    public static String removeSuffix(String text, String suffix) {
        return StringsKt.removeSuffix(text, suffix);
    }

    /** substringBefore: the whole text when the delimiter is absent. */
    public static String substringBefore(String text, String delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }

    /** substringBefore: the whole text when the delimiter is absent. */
    public static String substringBefore(String text, char delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }

    /** substringAfter: the whole text when the delimiter is absent. */
    public static String substringAfter(String text, String delimiter) {
        return StringsKt.substringAfter(text, delimiter, text);
    }

    public static String substringAfter(char delimiter, String text, String missingDelimiterValue) {
        return StringsKt.substringAfter(text, delimiter, missingDelimiterValue);
    }

    /** substringAfterLast(text, separator): the whole text when the separator is absent. */
    public static String afterSeparator(String text, String separator) {
        return StringsKt.substringAfterLast(text, separator, text);
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static boolean contains(CharSequence text, char ch) {
        return StringsKt.contains(text, ch, false);
    }

    public static boolean startsWith(String text, String prefix) {
        return StringsKt.startsWith(text, prefix, false);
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

    /** take: keeps at most n characters. */
    public static String truncate(int n, String text) {
        return StringsKt.take(text, n);
    }

    public static String takeLast(int n, String text) {
        return StringsKt.takeLast(text, n);
    }

    public static String drop(int n, String text) {
        return StringsKt.drop(text, n);
    }

    public static List<String> split(CharSequence text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    public static List<String> splitChars(CharSequence text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    public static List<String> splitStrings(CharSequence text, String[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    /** chunked(text, 2): the text in two-character pieces. */
    public static ArrayList<String> splitPairs(CharSequence text) {
        return new ArrayList<>(StringsKt.chunked(text, 2));
    }

    /** lineSequence. */
    public static LineSequence lines(CharSequence text) {
        return new LineSequence(text);
    }

    /** toSet: the distinct characters. */
    public static Set<Character> toCharSet(CharSequence text) {
        return StringsKt.toSet(text);
    }
}
