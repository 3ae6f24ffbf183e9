package Formatter;

import android.content.Context;
import android.widget.LinearLayout;
import java.util.Locale;
import java.util.regex.Pattern;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

/**
 * Small shared helpers that the callers use in place of inline code: "no branch matched" errors,
 * regex matching, string building, string concatenation, locale case conversion, LinearLayout
 * factory, data-class hash steps.
 */
public final class HashUtils {
    private HashUtils() {
    }

    /** Builds the error thrown when no branch matched value; the caller throws it. */
    public static RuntimeException failure(Object value) {
        return new NoWhenBranchMatchedException("No branch matched the value " + value);
    }

    /** Builds the error thrown when no branch matched value; the caller throws it. */
    public static RuntimeException asThrowable(Object value) {
        return new NoWhenBranchMatchedException("No branch matched the value " + value);
    }

    /** Builds the error thrown when no branch matched value; the caller throws it. */
    public static RuntimeException unsupported(Object value) {
        return new NoWhenBranchMatchedException("No branch matched the value " + value);
    }

    /** Builds the error thrown when no branch matched value; the caller throws it. */
    public static RuntimeException h(Object value) {
        return new NoWhenBranchMatchedException("No branch matched the value " + value);
    }

    /** Builds the error thrown when no branch matched value; the caller throws it. */
    public static RuntimeException unexpected(Object value) {
        return new NoWhenBranchMatchedException("No branch matched the value " + value);
    }

    /** Whether the whole input matches regex. */
    public static boolean B(String regex, String patternName, CharSequence input) {
        Pattern pattern = Pattern.compile(regex);
        Intrinsics.checkNotNullExpressionValue(pattern, patternName);
        return pattern.matcher(input).matches();
    }

    /** Whether the whole input matches regex. */
    public static boolean matchesPattern(String regex, String patternName, CharSequence input) {
        Pattern pattern = Pattern.compile(regex);
        Intrinsics.checkNotNullExpressionValue(pattern, patternName);
        return pattern.matcher(input).matches();
    }

    /** Appends a, b, c and d to builder. */
    public static void appendAll(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a).append(b).append(c).append(d);
    }

    /** a + b */
    public static String concat(String a, String b) {
        return new StringBuilder().append(a).append(b).toString();
    }

    /** a + b */
    public static String concatCount(int a, String b) {
        return new StringBuilder().append(a).append(b).toString();
    }

    /** b + a + c */
    public static String surround(int a, String b, String c) {
        return new StringBuilder().append(b).append(a).append(c).toString();
    }

    /** a + b */
    public static String concatWithInt(String a, int b) {
        return new StringBuilder().append(a).append(b).toString();
    }

    /** a + b + c */
    public static String concatThree(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }

    /** value.toUpperCase(target), with the null checks Kotlin places around it. */
    public static String t(Locale locale, String localeName, String value, Locale target, String resultName) {
        Intrinsics.checkNotNullExpressionValue(locale, localeName);
        String result = value.toUpperCase(target);
        Intrinsics.checkNotNullExpressionValue(result, resultName);
        return result;
    }

    /** A new LinearLayout with the given orientation. */
    public static LinearLayout g(int orientation, Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        return layout;
    }

    /** A new LinearLayout with the given orientation. */
    public static LinearLayout createLinearLayout(int orientation, Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        return layout;
    }

    /** One data-class hash step: (hash + hash of value) * multiplier. */
    public static int mixHash(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    /** Appends a and b to builder and returns the whole text. */
    public static String appendAndClose(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }

    /** One data-class hash step: (hash + hash of value) * multiplier. */
    public static int combineBoolean(int hash, boolean value, int multiplier) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }

    /** One data-class hash step: (hash + hash of value) * multiplier. */
    public static int combineInt(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    /** One data-class hash step: (hash + value.hashCode()) * multiplier. */
    public static int combine(int hash, int multiplier, String value) {
        return (hash + value.hashCode()) * multiplier;
    }

    /** One data-class hash step: (hash + hash of value) * multiplier. */
    public static int a(double value, int hash, int multiplier) {
        return (hash + Double.hashCode(value)) * multiplier;
    }

    /** A new builder holding a, b, c, d and e in order. */
    public static StringBuilder newBuilder(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    /** Appends a, b, c and d to builder. */
    public static void appendParts(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a).append(b).append(c).append(d);
    }

    /** b + a + c */
    public static String wrapNumber(int a, String b, String c) {
        return new StringBuilder().append(b).append(a).append(c).toString();
    }

    /** a + b */
    public static String join(String a, String b) {
        return new StringBuilder().append(a).append(b).toString();
    }

    /** b + a + c */
    public static String joinNumber(int a, String b, String c) {
        return new StringBuilder().append(b).append(a).append(c).toString();
    }

    /** b + a + c */
    public static String format(int a, String b, String c) {
        return new StringBuilder().append(b).append(a).append(c).toString();
    }

    /** Appends a and b to builder and returns the whole text. */
    public static String append(StringBuilder builder, Object a, String b) {
        return builder.append(a).append(b).toString();
    }
}
