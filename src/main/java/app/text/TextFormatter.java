package app.text;

import android.content.Context;
import android.widget.LinearLayout;
import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;

/**
 * Small shared helpers that the callers use in place of inline code: string concatenation, locale
 * case conversion, LinearLayout factory, string building.
 */
public final class TextFormatter {
    private TextFormatter() {
    }

    /** a + b */
    public static String prefixed(String a, int b) {
        return new StringBuilder().append(a).append(b).toString();
    }

    /** b + a + c */
    public static String formatSpec(int a, String b, String c) {
        return new StringBuilder().append(b).append(a).append(c).toString();
    }

    /** a + b + c */
    public static String joinWith(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }

    /** value.toUpperCase(target), with the null checks Kotlin places around it. */
    public static String upperCaseChecked(Locale locale, String localeName, String value, Locale target, String resultName) {
        Intrinsics.checkNotNullExpressionValue(locale, localeName);
        String result = value.toUpperCase(target);
        Intrinsics.checkNotNullExpressionValue(result, resultName);
        return result;
    }

    /** b + a + c */
    public static String surroundNumber(int a, String b, String c) {
        return new StringBuilder().append(b).append(a).append(c).toString();
    }

    /** A new LinearLayout with the given orientation. */
    public static LinearLayout createLayout(int orientation, Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        return layout;
    }

    /** A new builder holding a, b, c, d and e in order. */
    public static StringBuilder builderOf(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    /** Appends a, b, c and d to builder. */
    public static void appendAll(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a).append(b).append(c).append(d);
    }

    /** a + b + c */
    public static String concat(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }

    /** a + b + c + d + e */
    public static String concat(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e).toString();
    }

    /** a + b */
    public static String appendNumber(String a, int b) {
        return new StringBuilder().append(a).append(b).toString();
    }

    /** a + b + c + d */
    public static String concatAll(String a, String b, String c, String d) {
        return new StringBuilder().append(a).append(b).append(c).append(d).toString();
    }

    /** A new builder holding a, b, c, d and e in order. */
    public static StringBuilder startBuilder(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    /** Appends a and b to builder and returns the whole text. */
    public static String appendAndBuild(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }
}
