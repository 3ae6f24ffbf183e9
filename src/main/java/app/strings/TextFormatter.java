package app.strings;

/**
 * Small shared helpers that the callers use in place of inline code: string concatenation.
 */
public final class TextFormatter {
    private TextFormatter() {
    }

    /** a + b + c */
    public static String joinWith(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }
}
