package B1;

import java.nio.charset.Charset;

/** Kotlin's Charsets under a short name: a is UTF-8, b is US-ASCII. */
public final class a_2 {
    public static final Charset a = kotlin.text.Charsets.UTF_8;
    public static final Charset b = kotlin.text.Charsets.US_ASCII;

    private a_2() {
    }
}
