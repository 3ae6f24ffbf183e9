package util;

/**
 * Small shared helpers that the callers use in place of inline code: data-class hash steps.
 */
public final class HashCodes {
    private HashCodes() {
    }

    /** One data-class hash step: (hash + hash of value) * multiplier. */
    public static int mix(double value, int hash, int multiplier) {
        return (hash + Double.hashCode(value)) * multiplier;
    }
}
