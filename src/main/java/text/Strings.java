package text;

import kotlin.text.StringsKt;

/** Kotlin's contains and takeLast (kotlin.text.StringsKt), and the joining of a string template. */
public final class Strings {
    private Strings() {
    }

    /** The parts one after another, null as "null", as a string template joins them. */
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
