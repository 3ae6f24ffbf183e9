package templates;

/**
 * Small shared helpers that the callers use in place of inline code: string concatenation.
 */
public final class MessageFormatter {
    private MessageFormatter() {
    }

    /** a + b + c + d + e */
    public static String concat5(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e).toString();
    }

    /** a + b + c + d */
    public static String concat4(String a, String b, String c, String d) {
        return new StringBuilder().append(a).append(b).append(c).append(d).toString();
    }
}
