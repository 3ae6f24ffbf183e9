package helpers;

/**
 * Small shared helpers that the callers use in place of inline code: string concatenation.
 */
public final class TextJoiner {
    private TextJoiner() {
    }

    /** a + b */
    public static String join(String a, String b) {
        return new StringBuilder().append(a).append(b).toString();
    }
}
