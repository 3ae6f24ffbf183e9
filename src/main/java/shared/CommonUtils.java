package shared;

import kotlin.NoWhenBranchMatchedException;

/**
 * Small shared helpers that the callers use in place of inline code: "no branch matched" errors.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    /** Builds the error thrown when no branch matched value; the caller throws it. */
    public static RuntimeException unsupported(Object value) {
        return new NoWhenBranchMatchedException("No branch matched the value " + value);
    }
}
