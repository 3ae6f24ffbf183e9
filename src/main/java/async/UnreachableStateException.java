package async;

import kotlin.NoWhenBranchMatchedException;

/** Thrown when no branch of a when/switch matched a value that the code expects to be covered. */
public final class UnreachableStateException extends NoWhenBranchMatchedException {
    public UnreachableStateException() {
        super();
    }
}
