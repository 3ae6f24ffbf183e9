package app.obd.ui.strings;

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

    /** a + b + c */
    public static String concatThree(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }
}
