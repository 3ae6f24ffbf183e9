package app.format;

/**
 * Small shared helpers that the callers use in place of inline code: string concatenation, data-
 * class hash steps.
 */
public final class TextFormatter {
    private TextFormatter() {
    }

    /** a + b + c + d */
    public static String concat(String a, String b, Object c, String d) {
        return new StringBuilder().append(a).append(b).append(c).append(d).toString();
    }

    /** a + b + c */
    public static String join(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }

    /** b + a + c */
    public static String surround(int a, String b, String c) {
        return new StringBuilder().append(b).append(a).append(c).toString();
    }

    /** One data-class hash step: (hash + value.hashCode()) * multiplier. */
    public static int hashStep(int hash, int multiplier, String value) {
        return (hash + value.hashCode()) * multiplier;
    }

    /** One data-class hash step: (hash + hash of value) * multiplier. */
    public static int hashStep(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    /** One data-class hash step: (hash + hash of value) * multiplier. */
    public static int hashLong(long value, int hash, int multiplier) {
        return (hash + Long.hashCode(value)) * multiplier;
    }

    /** One data-class hash step: (hash + hash of value) * multiplier. */
    public static int hash(double value, int hash, int multiplier) {
        return (hash + Double.hashCode(value)) * multiplier;
    }
}
