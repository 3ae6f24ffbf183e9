package text;

/**
 * Small shared helpers that the callers use in place of inline code: string concatenation.
 */
public final class Concatenator {
    private Concatenator() {
    }

    /** a + b + c + d */
    public static String concat(String a, String b, String c, String d) {
        return new StringBuilder().append(a).append(b).append(c).append(d).toString();
    }
}
