package io;

import java.io.File;

import kotlin.io.FilesKt;

/** Kotlin's File.readBytes (kotlin.io.FilesKt). */
public final class DateFormatter {
    private DateFormatter() {
    }

    public static byte[] readBytes(File file) {
        return FilesKt.readBytes(file);
    }
}
