package concat;

/**
 * Small shared helpers that the callers use in place of inline code: string concatenation.
 */
public final class StringConcat {
    private StringConcat() {
    }

    /** a + b + c */
    public static String concat3(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }

    /** a + b + c + d */
    public static String concat4(String a, String b, String c, String d) {
        return new StringBuilder().append(a).append(b).append(c).append(d).toString();
    }

    /** a + b */
    public static String prefix(String a, String b) {
        return new StringBuilder().append(a).append(b).toString();
    }
}
