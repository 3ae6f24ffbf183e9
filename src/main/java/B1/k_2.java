package B1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.sequences.Sequence;
import kotlin.text.StringsKt;

/** Kotlin's text functions (kotlin.text.StringsKt) under the build's short names. */
public final class k_2 {
    private k_2() {
    }

    /** lineSequence. */
    public static Sequence<String> B(CharSequence text) {
        return StringsKt.lineSequence(text);
    }

    /** removePrefix. */
    public static String E(String text, String prefix) {
        return StringsKt.removePrefix(text, prefix);
    }

    /** removeSurrounding(text, "\""): drops one pair of enclosing double quotes. */
    public static String G(String text) {
        return StringsKt.removeSurrounding(text, "\"");
    }

    /** requireNonNegativeLimit: the check split runs on its limit. */
    public static void H(int limit) {
        if (limit < 0) {
            throw new IllegalArgumentException("Limit must be non-negative, but was " + limit);
        }
    }

    /** split(text, delimiters) with no limit. */
    public static List<String> J(CharSequence text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    /** split(text, delimiters) with no limit. */
    public static List<String> K(CharSequence text, String[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    /** substringAfter(text, delimiter, missingDelimiterValue). */
    public static String N(char delimiter, String text, String missingDelimiterValue) {
        return StringsKt.substringAfter(text, delimiter, missingDelimiterValue);
    }

    /** substringBefore(text, delimiter): the whole text when the delimiter is absent. */
    public static String O(String text, String delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }

    /** substringAfterLast(text, '.', missingDelimiterValue): a file name's extension. */
    public static String P(String text, String missingDelimiterValue) {
        return StringsKt.substringAfterLast(text, '.', missingDelimiterValue);
    }

    /** substringBefore(text, delimiter): the whole text when the delimiter is absent. */
    public static String Q(String text, char delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }

    /** substringBeforeLast(text, delimiter): the whole text when the delimiter is absent. */
    public static String S(String text, char delimiter) {
        return StringsKt.substringBeforeLast(text, delimiter, text);
    }

    /** take. */
    public static String T(int n, String text) {
        return StringsKt.take(text, n);
    }

    /** takeLast. */
    public static String U(int n, String text) {
        return StringsKt.takeLast(text, n);
    }

    /** toCollection: adds each character of text to destination. */
    public static <C extends Collection<? super Character>> C V(CharSequence text, C destination) {
        return StringsKt.toCollection(text, destination);
    }

    /** toSet: the distinct characters. */
    public static Set<Character> W(CharSequence text) {
        return StringsKt.toSet(text);
    }

    /** trim (whitespace). */
    public static String X(CharSequence text) {
        return StringsKt.trim(text).toString();
    }

    /** trimEnd(text, ch). */
    public static String Y(String text, char ch) {
        return StringsKt.trimEnd(text, new char[]{ch});
    }

    /** chunked(text, 2): the text in two-character pieces (a shorter last one if odd). */
    public static ArrayList<String> p(CharSequence text) {
        return new ArrayList<>(StringsKt.chunked(text, 2));
    }

    /** contains(text, other, ignoreCase). */
    public static boolean q(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    /** contains(text, other). */
    public static boolean s(CharSequence text, CharSequence other) {
        return StringsKt.contains(text, other, false);
    }

    /** drop. */
    public static String t(int n, String text) {
        return StringsKt.drop(text, n);
    }

    /** lastIndex. */
    public static int u(CharSequence text) {
        return StringsKt.getLastIndex(text);
    }

    /** isBlank. */
    public static boolean z(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
