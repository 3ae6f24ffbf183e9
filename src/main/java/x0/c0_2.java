package x0;

import java.io.Reader;

import kotlin.io.TextStreamsKt;

/** Kotlin's readText (kotlin.io.TextStreamsKt) under a short name. */
public final class c0_2 {
    private c0_2() {
    }

    /** The rest of the reader's text. */
    public static String a(Reader reader) {
        return TextStreamsKt.readText(reader);
    }
}
