package app.formatter;

import java.util.Locale;
import java.util.regex.Pattern;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

/**
 * Small shared helpers that the callers use in place of inline code: "no branch matched" errors,
 * regex matching, locale case conversion, data-class hash steps.
 */
public final class HashUtils {
    private HashUtils() {
    }

    /** Builds the error thrown when no branch matched value; the caller throws it. */
    public static RuntimeException unsupported(Object value) {
        return new NoWhenBranchMatchedException("No branch matched the value " + value);
    }

    /** Builds the error thrown when no branch matched value; the caller throws it. */
    public static RuntimeException unexpected(Object value) {
        return new NoWhenBranchMatchedException("No branch matched the value " + value);
    }

    /** Whether the whole input matches regex. */
    public static boolean matches(String regex, String patternName, CharSequence input) {
        Pattern pattern = Pattern.compile(regex);
        Intrinsics.checkNotNullExpressionValue(pattern, patternName);
        return pattern.matcher(input).matches();
    }

    /** value.toUpperCase(target), with the null checks Kotlin places around it. */
    public static String toUpperCase(Locale locale, String localeName, String value, Locale target, String resultName) {
        Intrinsics.checkNotNullExpressionValue(locale, localeName);
        String result = value.toUpperCase(target);
        Intrinsics.checkNotNullExpressionValue(result, resultName);
        return result;
    }

    /** One data-class hash step: (hash + hash of value) * multiplier. */
    public static int hashWithBoolean(int hash, boolean value, int multiplier) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }

    /** One data-class hash step: (hash + value.hashCode()) * multiplier. */
    public static int hashWithString(int hash, int multiplier, String value) {
        return (hash + value.hashCode()) * multiplier;
    }

    /** One data-class hash step: (hash + hash of value) * multiplier. */
    public static int hashWithDouble(double value, int hash, int multiplier) {
        return (hash + Double.hashCode(value)) * multiplier;
    }

    /** Whether the whole input matches regex. */
    public static boolean matchesRegex(String regex, String patternName, CharSequence input) {
        Pattern pattern = Pattern.compile(regex);
        Intrinsics.checkNotNullExpressionValue(pattern, patternName);
        return pattern.matcher(input).matches();
    }
}
