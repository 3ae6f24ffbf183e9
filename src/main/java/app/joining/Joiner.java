package app.joining;

/**
 * Small shared helpers that the callers use in place of inline code: string concatenation.
 */
public final class Joiner {
    private Joiner() {
    }

    /** a + b */
    public static String join(String a, String b) {
        return new StringBuilder().append(a).append(b).toString();
    }
}
