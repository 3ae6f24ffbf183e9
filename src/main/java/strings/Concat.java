package strings;

/**
 * Small shared helpers that the callers use in place of inline code: string concatenation, string
 * building.
 */
public final class Concat {
    private Concat() {
    }

    /** b + a + c */
    public static String surround(int a, String b, String c) {
        return new StringBuilder().append(b).append(a).append(c).toString();
    }

    /** a + b + c */
    public static String concat(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }

    /** a + b */
    public static String numberThen(int a, String b) {
        return new StringBuilder().append(a).append(b).toString();
    }

    /** a + b */
    public static String textThenNumber(String a, int b) {
        return new StringBuilder().append(a).append(b).toString();
    }

    /** A new builder holding a, b, c, d and e in order. */
    public static StringBuilder builderOf(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    /** a + b + c + d */
    public static String concat4(String a, String b, String c, String d) {
        return new StringBuilder().append(a).append(b).append(c).append(d).toString();
    }

    /** a + b + c */
    public static String concat3(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }
}
