package files;

import java.io.File;

import kotlin.io.FilesKt;

/** Kotlin's File.readBytes and File.writeBytes (kotlin.io.FilesKt). */
public final class FileUtils {
    private FileUtils() {
    }

    public static byte[] readBytes(File file) {
        return FilesKt.readBytes(file);
    }

    public static void writeBytes(File file, byte[] bytes) {
        FilesKt.writeBytes(file, bytes);
    }
}
