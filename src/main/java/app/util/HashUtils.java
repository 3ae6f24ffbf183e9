package app.util;

import java.util.regex.Pattern;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

/**
 * Small shared helpers that the callers use in place of inline code: "no branch matched" errors,
 * regex matching, string concatenation, data-class hash steps.
 */
public final class HashUtils {
    private HashUtils() {
    }

    /** Builds the error thrown when no branch matched value; the caller throws it. */
    public static RuntimeException unsupportedValue(Object value) {
        return new NoWhenBranchMatchedException("No branch matched the value " + value);
    }

    /** Builds the error thrown when no branch matched value; the caller throws it. */
    public static RuntimeException errorFor(Object value) {
        return new NoWhenBranchMatchedException("No branch matched the value " + value);
    }

    /** Whether the whole input matches regex. */
    public static boolean matchesPattern(String regex, String patternName, CharSequence input) {
        Pattern pattern = Pattern.compile(regex);
        Intrinsics.checkNotNullExpressionValue(pattern, patternName);
        return pattern.matcher(input).matches();
    }

    /** a + b + c */
    public static String concat(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }

    /** One data-class hash step: (hash + hash of value) * multiplier. */
    public static int combineInt(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    /** One data-class hash step: (hash + hash of value) * multiplier. */
    public static int combineLong(long value, int hash, int multiplier) {
        return (hash + Long.hashCode(value)) * multiplier;
    }

    /** One data-class hash step: (hash + hash of value) * multiplier. */
    public static int combineDouble(double value, int hash, int multiplier) {
        return (hash + Double.hashCode(value)) * multiplier;
    }
}
