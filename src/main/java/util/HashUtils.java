package util;

import app.obd.ui.AssistantQuery;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

/**
 * Small shared helpers that the callers use in place of inline code: "no branch matched" errors,
 * string concatenation, regex matching, locale case conversion, assistant query list.
 */
public final class HashUtils {
    private HashUtils() {
    }

    /** Builds the error thrown when no branch matched value; the caller throws it. */
    public static RuntimeException fail(Object value) {
        return new NoWhenBranchMatchedException("No branch matched the value " + value);
    }

    /** Builds the error thrown when no branch matched value; the caller throws it. */
    public static RuntimeException unsupported(Object value) {
        return new NoWhenBranchMatchedException("No branch matched the value " + value);
    }

    /** a + b */
    public static String concat(String a, String b) {
        return new StringBuilder().append(a).append(b).toString();
    }

    /** a + b + c */
    public static String join(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }

    /** Whether the whole input matches regex. */
    public static boolean matches(String regex, String patternName, CharSequence input) {
        Pattern pattern = Pattern.compile(regex);
        Intrinsics.checkNotNullExpressionValue(pattern, patternName);
        return pattern.matcher(input).matches();
    }

    /** value.toLowerCase(target), with the null checks Kotlin places around it. */
    public static String lowerCase(Locale locale, String localeName, String value, Locale target, String resultName) {
        Intrinsics.checkNotNullExpressionValue(locale, localeName);
        String result = value.toLowerCase(target);
        Intrinsics.checkNotNullExpressionValue(result, resultName);
        return result;
    }

    /** Adds the query new AssistantQuery(pid, defaults, kind, period) to queries. */
    public static void addQuery(String kind, int pid, String period, int defaults, List<? super AssistantQuery> queries) {
        queries.add(new AssistantQuery(pid, defaults, kind, period));
    }
}
