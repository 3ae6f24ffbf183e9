package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads a whole stream into memory, up to a limit. */
public final class StreamReader {
    private StreamReader() {
    }

    /** The rest of the stream's bytes; an IOException when it holds more than limit bytes. */
    public static byte[] readBytes(InputStream stream, int limit) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(Math.max(stream.available(), 8192), limit));
        byte[] buffer = new byte[8192];
        long total = 0;
        int read;
        while ((read = stream.read(buffer)) >= 0) {
            total += read;
            if (total > limit) {
                throw new IOException("More than " + limit + " bytes");
            }
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
