package s1;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.List;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

/** Kotlin's file functions (kotlin.io.FilesKt) under short names; text is UTF-8. */
public final class k_2 {
    private k_2() {
    }

    /** readLines. */
    public static List<String> d(File file) {
        return FilesKt.readLines(file, Charsets.UTF_8);
    }

    /** readText. */
    public static String e(File file) {
        return FilesKt.readText(file, Charsets.UTF_8);
    }

    /** writeText. */
    public static void g(File file, String text) {
        FilesKt.writeText(file, text, Charsets.UTF_8);
    }

    /** writeTextImpl: writes text to the stream in charset. */
    public static void h(OutputStream stream, String text, Charset charset) {
        FilesKt.writeTextImpl(stream, text, charset);
    }
}
