/*
 * Keeps coding records as lines of coding-backups.txt in the app's files directory. createRecord
 * normalizes its inputs and stamps them with a SHA-256 value from computeRecordHash. parseRecord
 * turns one stored line back into a SignedRecord, and loadRecords applies it to each line of the
 * file. appendMissingRecords reads the file through loadRecords and appends only records whose
 * header, pid, hex and vin combination is not yet stored.
 */
package app.core;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

public abstract class CodingBackupStore {
    /**
     * Returns the number of records appended. Incoming records are checked only against the file,
     * so duplicates within list are all written.
     */
    public static final int appendMissingRecords(Context context, List<app.obd.ui.SignedRecord> list) {
        try {
            List<app.obd.ui.SignedRecord> loadRecords = loadRecords(context);
            // Each stored record is keyed by an i1.e_2 built from header, pid and hex, paired with
            // its vin. Kotlin Pair compares by value, so a match depends on equality of both
            // parts.
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(loadRecords, 10));
            for (app.obd.ui.SignedRecord signedRecord : loadRecords) {
                i1.e_2 canRequest = new i1.e_2(signedRecord.header, signedRecord.pid, signedRecord.hex);
                arrayList.add(new Pair(canRequest, signedRecord.vin));
            }
            Set set = CollectionsKt.toSet(arrayList);
            ArrayList arrayList2 = new ArrayList();
            for (Object obj : list) {
                app.obd.ui.SignedRecord signedRecord2 = (app.obd.ui.SignedRecord) obj;
                i1.e_2 canRequest2 = new i1.e_2(signedRecord2.header, signedRecord2.pid, signedRecord2.hex);
                if (!set.contains(new Pair(canRequest2, signedRecord2.vin))) {
                    arrayList2.add(obj);
                }
            }
            // When nothing is new, the file is neither written nor created.
            if (!arrayList2.isEmpty()) {
                File file = new File(context.getFilesDir(), "coding-backups.txt");
                app.obd.ui.ObdValueConverter obdValueConverter = new app.obd.ui.ObdValueConverter(13);
                String join = j1.j_2.A(arrayList2, "", null, null, obdValueConverter, 30);
                Charset charset = B1.a_2.a;
                // The file is opened in append mode so existing lines survive. closeFinally closes
                // the stream on both success and failure.
                FileOutputStream fileOutputStream = new FileOutputStream(file, true);
                try {
                    s1.k_2.h(fileOutputStream, join, charset);
                } catch (Throwable th) {
                    // Closes the stream while keeping th as the primary exception, then rethrows
                    // it.
                    CloseableKt.closeFinally(fileOutputStream, th);
                    throw th;
                }
                CloseableKt.closeFinally(fileOutputStream, null);
            }
            return arrayList2.size();
        } catch (Throwable th) {
            // Checked I/O errors pass out unchanged through sneakyThrow.
            throw sneakyThrow(th);
        }
    }

    /**
     * A missing file and any Exception while reading both yield j1.r.a, so a read failure makes
     * appendMissingRecords treat every incoming record as new. Lines that parseRecord rejects are
     * skipped, and the rest still load.
     */
    public static final List<app.obd.ui.SignedRecord> loadRecords(Context context) {
        try {
            File file = new File(context.getFilesDir(), "coding-backups.txt");
            ArrayList arrayList = null;
            if (!file.exists()) {
                file = null;
            }
            if (file != null) {
                List<String> read = s1.k_2.d(file);
                ArrayList arrayList2 = new ArrayList();
                for (String str : read) {
                    app.obd.ui.SignedRecord parseRecord = parseRecord(str);
                    if (parseRecord != null) {
                        arrayList2.add(parseRecord);
                    }
                }
                arrayList = arrayList2;
            }
            return arrayList == null ? j1.r.a : arrayList;
        } catch (Exception unused) {
            return j1.r.a;
        }
    }

    /**
     * Hashes the five values joined by '|', with i in decimal, using SHA-256 in charset B1.a_2.a.
     * For example (1, "7E0", "WVW", 255, "AB") hashes "1|7E0|WVW|255|AB". The digest bytes are
     * then passed to j1.i_2.j with ObdValueConverter(14).
     */
    public static final String computeRecordHash(long j, String str, String str2, int i, String str3) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            StringBuilder sb = new StringBuilder();
            sb.append(j);
            sb.append('|');
            sb.append(str);
            sb.append('|');
            sb.append(str2);
            sb.append('|');
            sb.append(i);
            sb.append('|');
            sb.append(str3);
            byte[] bytes = sb.toString().getBytes(B1.a_2.a);
            byte[] digest = messageDigest.digest(bytes);
            return j1.i_2.j(digest, new app.obd.ui.ObdValueConverter(14));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static final app.obd.ui.SignedRecord createRecord(long j, String str, String str2, int i, List<Integer> list) {
        StringBuilder sb = new StringBuilder();
        // Keeps only letters and digits, then upper-cases them with Locale.US, so "7e0-h" becomes
        // "7E0H".
        for (int i2 = 0; i2 < str.length(); i2++) {
            char charAt = str.charAt(i2);
            if (Character.isLetterOrDigit(charAt)) {
                sb.append(charAt);
            }
        }
        String sb2 = sb.toString();
        String upperCase = sb2.toUpperCase(Locale.US);
        // str2 is normalized the same way, so " wvw 123 " becomes "WVW123".
        String upperCase2 = StringsKt.trim(str2).toString().toUpperCase(Locale.US);
        StringBuilder sb3 = new StringBuilder();
        for (int i3 = 0; i3 < upperCase2.length(); i3++) {
            char charAt2 = upperCase2.charAt(i3);
            if (Character.isLetterOrDigit(charAt2)) {
                sb3.append(charAt2);
            }
        }
        String sb4 = sb3.toString();
        String joinToString = j1.j_2.A(list, "", null, null, new app.obd.ui.ObdValueConverter(12), 30);
        // The hash is computed from the same normalized values that are passed to SignedRecord.
        return new app.obd.ui.SignedRecord(j, upperCase, sb4, i, joinToString, computeRecordHash(j, upperCase, sb4, i, joinToString));
    }

    public static final app.obd.ui.SignedRecord parseRecord(String str) {
        List split = StringsKt.split(StringsKt.trim(str).toString(), new char[]{'|'}, false, 0);
        // Any line that does not split into exactly six fields gives null.
        if (split.size() != 6) {
            return null;
        }
        // Field 0 must be a decimal long and field 3 a hexadecimal int, so "1A" gives 26. The
        // other four fields are taken as they are, and the hash is not checked here.
        Long parseLong = StringsKt.toLongOrNull((String) split.get(0));
        if (parseLong == null) {
            return null;
        }
        long longValue = parseLong.longValue();
        String str2 = (String) split.get(1);
        String str3 = (String) split.get(2);
        Integer parseInt = StringsKt.toIntOrNull((String) split.get(3), 16);
        if (parseInt == null) {
            return null;
        }
        return new app.obd.ui.SignedRecord(longValue, str2, str3, parseInt.intValue(), (String) split.get(4), (String) split.get(5));
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
