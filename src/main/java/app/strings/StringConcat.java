package app.strings;

/**
 * Small shared helpers that the callers use in place of inline code: string concatenation.
 */
public final class StringConcat {
    private StringConcat() {
    }

    /** a + b */
    public static String concat(String a, String b) {
        return new StringBuilder().append(a).append(b).toString();
    }
}
