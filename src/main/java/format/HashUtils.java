package format;

import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;

/**
 * Small shared helpers that the callers use in place of inline code: locale case conversion,
 * string concatenation.
 */
public final class HashUtils {
    private HashUtils() {
    }

    /** value.toUpperCase(target), with the null checks Kotlin places around it. */
    public static String upperCase(Locale locale, String localeName, String value, Locale target, String resultName) {
        Intrinsics.checkNotNullExpressionValue(locale, localeName);
        String result = value.toUpperCase(target);
        Intrinsics.checkNotNullExpressionValue(result, resultName);
        return result;
    }

    /** a + b + c */
    public static String concat(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }

    /** a + b */
    public static String concat(String a, String b) {
        return new StringBuilder().append(a).append(b).toString();
    }

    /** a + b + c */
    public static String fill(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }

    /** a + b */
    public static String prepend(String a, String b) {
        return new StringBuilder().append(a).append(b).toString();
    }

    /** b + a + c */
    public static String around(int a, String b, String c) {
        return new StringBuilder().append(b).append(a).append(c).toString();
    }

    /** a + b + c + d */
    public static String formatFull(String a, String b, String c, String d) {
        return new StringBuilder().append(a).append(b).append(c).append(d).toString();
    }
}
