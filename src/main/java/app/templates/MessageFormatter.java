package app.templates;

/**
 * Small shared helpers that the callers use in place of inline code: string concatenation.
 */
public final class MessageFormatter {
    private MessageFormatter() {
    }

    /** a + b */
    public static String format(String a, String b) {
        return new StringBuilder().append(a).append(b).toString();
    }
}
