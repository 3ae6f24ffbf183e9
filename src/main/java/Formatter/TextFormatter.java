package Formatter;

import android.content.Context;
import android.widget.LinearLayout;
import java.util.Locale;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;

/**
 * Small shared helpers that the callers use in place of inline code: data-class hash steps,
 * string concatenation, LinearLayout factory, locale case conversion, regex matching, string
 * building.
 */
public final class TextFormatter {
    private TextFormatter() {
    }

    /** One data-class hash step: (hash + hash of value) * multiplier. */
    public static int mixInt(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    /** One data-class hash step: (hash + value.hashCode()) * multiplier. */
    public static int mixString(int hash, int multiplier, String value) {
        return (hash + value.hashCode()) * multiplier;
    }

    /** One data-class hash step: (hash + hash of value) * multiplier. */
    public static int mixLong(long value, int hash, int multiplier) {
        return (hash + Long.hashCode(value)) * multiplier;
    }

    /** a + b */
    public static String concat(String a, String b) {
        return new StringBuilder().append(a).append(b).toString();
    }

    /** a + b + c */
    public static String concat(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }

    /** A new LinearLayout with the given orientation. */
    public static LinearLayout createLinearLayout(int orientation, Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        return layout;
    }

    /** b + a + c */
    public static String format(int a, String b, String c) {
        return new StringBuilder().append(b).append(a).append(c).toString();
    }

    /** value.toUpperCase(target), with the null checks Kotlin places around it. */
    public static String toUpperCase(Locale locale, String localeName, String value, Locale target, String resultName) {
        Intrinsics.checkNotNullExpressionValue(locale, localeName);
        String result = value.toUpperCase(target);
        Intrinsics.checkNotNullExpressionValue(result, resultName);
        return result;
    }

    /** Whether the whole input matches regex. */
    public static boolean matches(String regex, String patternName, CharSequence input) {
        Pattern pattern = Pattern.compile(regex);
        Intrinsics.checkNotNullExpressionValue(pattern, patternName);
        return pattern.matcher(input).matches();
    }

    /** a + b + c */
    public static String p(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }

    /** value.toUpperCase(target), with the null checks Kotlin places around it. */
    public static String t(Locale locale, String localeName, String value, Locale target, String resultName) {
        Intrinsics.checkNotNullExpressionValue(locale, localeName);
        String result = value.toUpperCase(target);
        Intrinsics.checkNotNullExpressionValue(result, resultName);
        return result;
    }

    /** Appends a and b to builder and returns the whole text. */
    public static String appendAndBuild(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }

    /** A new LinearLayout with the given orientation. */
    public static LinearLayout newLayout(int orientation, Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        return layout;
    }

    /** One data-class hash step: (hash + value.hashCode()) * multiplier. */
    public static int combineHash(int hash, int multiplier, String value) {
        return (hash + value.hashCode()) * multiplier;
    }

    /** Appends a and b to builder and returns the whole text. */
    public static String appendToString(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }

    /** One data-class hash step: (hash + value.hashCode()) * multiplier. */
    public static int combine(int hash, int multiplier, String value) {
        return (hash + value.hashCode()) * multiplier;
    }

    /** One data-class hash step: (hash + hash of value) * multiplier. */
    public static int mix(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }
}
