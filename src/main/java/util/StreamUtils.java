package util;

import java.io.InputStream;

import kotlin.io.ByteStreamsKt;

/** Kotlin's readBytes (kotlin.io.ByteStreamsKt). */
public final class StreamUtils {
    private StreamUtils() {
    }

    /** The rest of the stream's bytes. */
    public static byte[] readAll(InputStream stream) {
        return ByteStreamsKt.readBytes(stream);
    }
}
