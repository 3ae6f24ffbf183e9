package app.templates;

/**
 * Small shared helpers that the callers use in place of inline code: string concatenation.
 */
public final class StringConcat {
    private StringConcat() {
    }

    /** a + b + c */
    public static String concat(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }

    /** a + b + c + d + e */
    public static String concatAll(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e).toString();
    }

    /** a + b */
    public static String concatPair(String a, String b) {
        return new StringBuilder().append(a).append(b).toString();
    }
}
