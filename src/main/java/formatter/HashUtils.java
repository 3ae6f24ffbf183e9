package formatter;

/**
 * Small shared helpers that the callers use in place of inline code: string concatenation.
 */
public final class HashUtils {
    private HashUtils() {
    }

    /** a + b */
    public static String appendNumber(String a, int b) {
        return new StringBuilder().append(a).append(b).toString();
    }
}
