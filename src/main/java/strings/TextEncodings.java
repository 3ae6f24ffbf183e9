package strings;

import java.nio.charset.Charset;

/** The charset of support messages: UTF-8 (Kotlin's Charsets.UTF_8). */
public final class TextEncodings {
    public static final Charset CHARSET = kotlin.text.Charsets.UTF_8;

    private TextEncodings() {
    }
}
