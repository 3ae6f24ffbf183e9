package app.files;

import java.io.File;

import kotlin.io.FilesKt;

/** Kotlin's File.copyTo (kotlin.io.FilesKt). */
public final class FileCopier {
    private FileCopier() {
    }

    /** Copies source to target, replacing a target left over from an earlier attempt. */
    public static File copy(File source, File target) {
        return FilesKt.copyTo(source, target, true, 8192);
    }
}
