package app.shared;

import java.util.regex.Pattern;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

/**
 * Small shared helpers that the callers use in place of inline code: string concatenation, "no
 * branch matched" errors, regex matching.
 */
public final class CommonCalls {
    private CommonCalls() {
    }

    /** a + b */
    public static String concat(String a, String b) {
        return new StringBuilder().append(a).append(b).toString();
    }

    /** Builds the error thrown when no branch matched value; the caller throws it. */
    public static RuntimeException throwFor(Object value) {
        return new NoWhenBranchMatchedException("No branch matched the value " + value);
    }

    /** Whether the whole input matches regex. */
    public static boolean matchesPattern(String regex, String patternName, CharSequence input) {
        Pattern pattern = Pattern.compile(regex);
        Intrinsics.checkNotNullExpressionValue(pattern, patternName);
        return pattern.matcher(input).matches();
    }
}
