package util;

/**
 * Small shared helpers that the callers use in place of inline code: string concatenation.
 */
public final class KotlinDiagnosticsKt {
    private KotlinDiagnosticsKt() {
    }

    /** a + b */
    public static String concatNumber(int a, String b) {
        return new StringBuilder().append(a).append(b).toString();
    }

    /** a + b */
    public static String concat(String a, String b) {
        return new StringBuilder().append(a).append(b).toString();
    }
}
