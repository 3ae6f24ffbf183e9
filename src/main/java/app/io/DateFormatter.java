package app.io;

import java.io.File;

import kotlin.io.FilesKt;

/** Kotlin's File.nameWithoutExtension (kotlin.io.FilesKt). */
public final class DateFormatter {
    private DateFormatter() {
    }

    public static String baseName(File file) {
        return FilesKt.getNameWithoutExtension(file);
    }
}
