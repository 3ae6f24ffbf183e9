package p;

/**
 * Small shared helpers that the callers use in place of inline code: string concatenation.
 */
public final class StringConcat {
    private StringConcat() {
    }

    /** a + b + c + d + e */
    public static String concat(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e).toString();
    }
}
