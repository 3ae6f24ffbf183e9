package Strings;

/**
 * Small shared helpers that the callers use in place of inline code: string concatenation.
 */
public final class Concat {
    private Concat() {
    }

    /** a + b + c */
    public static String concat(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }
}
