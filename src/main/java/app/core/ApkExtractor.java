/*
 * Extracts the single .apk entry of a zip archive into a destination file, capping the archive's
 * total uncompressed bytes and its entry count. extractApk walks the entries in order. It sends
 * the .apk entry to the file and every other file entry to a NullOutputStream, both through
 * copyWithLimit, which enforces the remaining byte budget. A broken limit or rule raises
 * IllegalArgumentException, and the zip stream is closed on both normal and exceptional exits.
 */
package app.core;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import app.obd.ui.NullOutputStream;
import callbacks.Transform;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import kotlin.text.StringsKt;

public abstract class ApkExtractor {

    /**
     * Copies the current entry in 8192-byte reads and returns its byte count. The total is checked
     * before each write, so the read that crosses the limit is never written: with limit 10000,
     * reads of 8192 and 8192 reach 16384 and throw after one chunk was written. transform, when
     * given, gets the cumulative count after each write.
     */
    public static long copyWithLimit(ZipInputStream zipInputStream, OutputStream out, long limit, Transform transform) throws IOException {
        byte[] bArr = new byte[8192];
        long j = 0;
        while (true) {
            int read = zipInputStream.read(bArr);
            if (read >= 0) {
                j += read;
                if (j > limit) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                out.write(bArr, 0, read);
                if (transform != null) {
                    transform.onProgress(j);
                }
            } else {
                return j;
            }
        }
    }

    public static void extractApk(File file, File file2) throws IOException {
        ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(file), 8192));
        int i = 0;
        int i2 = 0;
        long j = 0;
        try {
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    break;
                }
                // Directory entries count too, so the 257th entry of any kind aborts.
                if (++i2 > 256) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                if (!nextEntry.isDirectory()) {
                    String name = nextEntry.getName();
                    Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                    if (StringsKt.endsWith(name, ".apk", true)) {
                        // The suffix test ignores case, so a second entry ending in .apk or .APK
                        // aborts.
                        if (++i != 1) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                        FileOutputStream fileOutputStream = new FileOutputStream(file2);
                        // 104857600 is 100 × 1024 × 1024; the budget is shared, so this entry may
                        // only use what earlier entries left.
                        long j2 = 104857600 - j;
                        long copied;
                        try {
                            copied = copyWithLimit(zipInputStream, fileOutputStream, j2, null);
                        } catch (Throwable th) {
                            // The output file is closed before rethrowing, and bytes already
                            // written stay in it.
                            CloseableKt.closeFinally(fileOutputStream, th);
                            throw th;
                        }
                        j += copied;
                        CloseableKt.closeFinally(fileOutputStream, null);
                        zipInputStream.closeEntry();
                        continue;
                    }
                }
                if (!nextEntry.isDirectory()) {
                    // Other entries are still read through so their size counts toward the shared
                    // budget; their bytes are discarded.
                    j += copyWithLimit(zipInputStream, new NullOutputStream(), 104857600 - j, null);
                }
                zipInputStream.closeEntry();
            }
        } catch (Throwable th) {
            CloseableKt.closeFinally(zipInputStream, th);
            throw th;
        }
        CloseableKt.closeFinally(zipInputStream, null);
        // Runs after the archive is closed: no .apk entry, or one that produced an empty file,
        // fails here.
        if (i != 1 || file2.length() <= 0) {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }
}
