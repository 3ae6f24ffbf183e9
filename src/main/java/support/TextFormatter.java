package support;

/**
 * Small shared helpers that the callers use in place of inline code: data-class hash steps.
 */
public final class TextFormatter {
    private TextFormatter() {
    }

    /** One data-class hash step: (hash + hash of value) * multiplier. */
    public static int hashInt(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    /** One data-class hash step: (hash + hash of value) * multiplier. */
    public static int hashLong(long value, int hash, int multiplier) {
        return (hash + Long.hashCode(value)) * multiplier;
    }
}
