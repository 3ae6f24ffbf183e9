package text;

/**
 * Small shared helpers that the callers use in place of inline code: string concatenation, data-
 * class hash steps, string building.
 */
public final class TextFormatter {
    private TextFormatter() {
    }

    /** a + b + c + d + e */
    public static String concat(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e).toString();
    }

    /** a + b + c */
    public static String concat(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }

    /** One data-class hash step: (hash + value.hashCode()) * multiplier. */
    public static int mixHash(int hash, int multiplier, String value) {
        return (hash + value.hashCode()) * multiplier;
    }

    /** Appends a and b to builder and returns the whole text. */
    public static String appendAndBuild(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }

    /** a + b */
    public static String prefixed(String a, int b) {
        return new StringBuilder().append(a).append(b).toString();
    }

    /** a + b */
    public static String suffixed(int a, String b) {
        return new StringBuilder().append(a).append(b).toString();
    }
}
