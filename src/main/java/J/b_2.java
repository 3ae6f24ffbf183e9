package J;

import java.util.Locale;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

/**
 * Small shared helpers that the callers use in place of inline code: "no branch matched" errors,
 * data-class hash steps, string building, string concatenation, locale case conversion.
 */
public final class b_2 {
    private b_2() {
    }

    /** Builds the error thrown when no branch matched value; the caller throws it. */
    public static RuntimeException h(Object value) {
        return new NoWhenBranchMatchedException("No branch matched the value " + value);
    }

    /** One data-class hash step: (hash + hash of value) * multiplier. */
    public static int b(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    /** One data-class hash step: (hash + hash of value) * multiplier. */
    public static int d(int hash, boolean value, int multiplier) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }

    /** Appends a and b to builder and returns the whole text. */
    public static String s(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }

    /** One data-class hash step: (hash + value.hashCode()) * multiplier. */
    public static int c(int hash, int multiplier, String value) {
        return (hash + value.hashCode()) * multiplier;
    }

    /** a + b */
    public static String o(String a, String b) {
        return new StringBuilder().append(a).append(b).toString();
    }

    /** b + a + c */
    public static String l(int a, String b, String c) {
        return new StringBuilder().append(b).append(a).append(c).toString();
    }

    /** a + b */
    public static String m(String a, int b) {
        return new StringBuilder().append(a).append(b).toString();
    }

    /** a + b + c + d */
    public static String q(String a, String b, String c, String d) {
        return new StringBuilder().append(a).append(b).append(c).append(d).toString();
    }

    /** a + b + c + d + e */
    public static String r(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e).toString();
    }

    /** value.toLowerCase(target), with the null checks Kotlin places around it. */
    public static String D(Locale locale, String localeName, String value, Locale target, String resultName) {
        Intrinsics.checkNotNullExpressionValue(locale, localeName);
        String result = value.toLowerCase(target);
        Intrinsics.checkNotNullExpressionValue(result, resultName);
        return result;
    }

    /** One data-class hash step: (hash + hash of value) * multiplier. */
    public static int a(double value, int hash, int multiplier) {
        return (hash + Double.hashCode(value)) * multiplier;
    }

    /** a + b + c */
    public static String p(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }

    /** One data-class hash step: (hash + hash of value) * multiplier. */
    public static int e(long value, int hash, int multiplier) {
        return (hash + Long.hashCode(value)) * multiplier;
    }
}
