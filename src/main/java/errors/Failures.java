package errors;

import kotlin.NoWhenBranchMatchedException;

/**
 * Small shared helpers that the callers use in place of inline code: "no branch matched" errors.
 */
public final class Failures {
    private Failures() {
    }

    /** Builds the error thrown when no branch matched value; the caller throws it. */
    public static RuntimeException of(Object value) {
        return new NoWhenBranchMatchedException("No branch matched the value " + value);
    }
}
