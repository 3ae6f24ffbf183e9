package format;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Small shared helpers that the callers use in place of inline code: string concatenation, string
 * building, data-class hash steps, LinearLayout factory.
 */
public final class TextFormatter {
    private TextFormatter() {
    }

    /** a + b */
    public static String appendInt(String a, int b) {
        return new StringBuilder().append(a).append(b).toString();
    }

    /** a + b + c */
    public static String joinWith(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }

    /** a + b + c + d + e */
    public static String concatParts(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e).toString();
    }

    /** b + a + c */
    public static String wrapIndexed(int a, String b, String c) {
        return new StringBuilder().append(b).append(a).append(c).toString();
    }

    /** Appends a and b to builder and returns the whole text. */
    public static String appendAndBuild(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }

    /** One data-class hash step: (hash + value.hashCode()) * multiplier. */
    public static int mixString(int hash, int multiplier, String value) {
        return (hash + value.hashCode()) * multiplier;
    }

    /** One data-class hash step: (hash + hash of value) * multiplier. */
    public static int mixDouble(double value, int hash, int multiplier) {
        return (hash + Double.hashCode(value)) * multiplier;
    }

    /** One data-class hash step: (hash + hash of value) * multiplier. */
    public static int mixLong(long value, int hash, int multiplier) {
        return (hash + Long.hashCode(value)) * multiplier;
    }

    /** One data-class hash step: (hash + hash of value) * multiplier. */
    public static int mixBoolean(int hash, boolean value, int multiplier) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }

    /** One data-class hash step: (hash + hash of value) * multiplier. */
    public static int mixInt(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    /** a + b */
    public static String concat2(String a, String b) {
        return new StringBuilder().append(a).append(b).toString();
    }

    /** Appends a, b, c and d to builder. */
    public static void appendFour(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a).append(b).append(c).append(d);
    }

    /** Appends a and b to builder and returns the whole text. */
    public static String appendTwoAndBuild(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }

    /** a + b + c + d + e */
    public static String concat5(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e).toString();
    }

    /** b + a + c */
    public static String wrapInt(int a, String b, String c) {
        return new StringBuilder().append(b).append(a).append(c).toString();
    }

    /** a + b + c + d */
    public static String concat4(String a, String b, String c, String d) {
        return new StringBuilder().append(a).append(b).append(c).append(d).toString();
    }

    /** A new builder holding a, b, c, d and e in order. */
    public static StringBuilder builder5(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    /** b + a + c */
    public static String surround(int a, String b, String c) {
        return new StringBuilder().append(b).append(a).append(c).toString();
    }

    /** a + b */
    public static String joinInt(String a, int b) {
        return new StringBuilder().append(a).append(b).toString();
    }

    /** a + b */
    public static String join2(String a, String b) {
        return new StringBuilder().append(a).append(b).toString();
    }

    /** c + a + d + b */
    public static String formatRange(int a, int b, String c, String d) {
        return new StringBuilder().append(c).append(a).append(d).append(b).toString();
    }

    /** a + b + c */
    public static String join3(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }

    /** A new LinearLayout with the given orientation. */
    public static LinearLayout createLinearLayout(int orientation, Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        return layout;
    }

    /** a + b + c + d */
    public static String join4(String a, String b, String c, String d) {
        return new StringBuilder().append(a).append(b).append(c).append(d).toString();
    }
}
