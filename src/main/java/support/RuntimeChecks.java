package support;

import java.util.regex.Pattern;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

/**
 * Small shared helpers that the callers use in place of inline code: "no branch matched" errors,
 * regex matching.
 */
public final class RuntimeChecks {
    private RuntimeChecks() {
    }

    /** Builds the error thrown when no branch matched value; the caller throws it. */
    public static RuntimeException failureFor(Object value) {
        return new NoWhenBranchMatchedException("No branch matched the value " + value);
    }

    /** Whether the whole input matches regex. */
    public static boolean matchesPattern(String regex, String patternName, CharSequence input) {
        Pattern pattern = Pattern.compile(regex);
        Intrinsics.checkNotNullExpressionValue(pattern, patternName);
        return pattern.matcher(input).matches();
    }
}
