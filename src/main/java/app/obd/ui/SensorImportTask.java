/*
 * Imports sensor definitions from a CSV file in two steps handled by one class. A run with any
 * mode other than 0 reads and parses the file at a Uri, then posts a mode 0 instance carrying the
 * ScanResult2 to mainHandler. The mode 0 run shows the outcome on the main thread. The english
 * flag passes through unchanged, so both steps use the same language.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.net.Uri;

import com.meldarel.obd.MainActivity;

import app.core.FileHasher;
import app.core.PluralFormatter;

import java.io.InputStream;
import java.util.List;
import kotlin.io.CloseableKt;

public final class SensorImportTask implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final Object data;
    public final boolean english;

    public SensorImportTask(int mode, MainActivity activity, Object data, boolean english) {
        this.mode = mode;
        this.activity = activity;
        this.data = data;
        this.english = english;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean z = this.english;
        Object data = this.data;
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            case 0:
                List list = MainActivity.PRIMARY_PIDS;
                // Nothing is shown if the activity is already finishing when the posted task runs.
                if (!mainActivity.isFinishing()) {
                    ScanResult2 result = (ScanResult2) data;
                    if (result.sensors.isEmpty()) {
                        mainActivity.showMessageDialog(z ? "No readable sensors in this file (only read services 21/22 with supported equations are accepted)." : "لا توجد حساسات قابلة للقراءة في هذا الملف (يُقبل فقط أوامر القراءة 21/22 بمعادلات مدعومة).");
                        return;
                    }
                    // The dialog gives the found and skipped counts and names the active profile;
                    // only Add continues, through SensorDialogListener. The Arabic count goes
                    // through PluralFormatter, and zero is written out directly.
                    new AlertDialog.Builder(mainActivity).setTitle(z ? "Import sensors" : "استيراد الحساسات").setMessage(z ? result.sensors.size() + " sensors found, " + result.skipped + " skipped. Add them to " + mainActivity.getActiveProfile().optString("name") + "? Sensors the car rejects are hidden automatically." : "تم العثور على " + (result.sensors.size() == 0 ? "0 حساس" : PluralFormatter.pluralize(result.sensors.size(), "حساس واحد", "حساسين", "حساسات", "حساسًا")) + "، وتجاهل " + result.skipped + ". إضافتها إلى " + mainActivity.getActiveProfile().optString("name") + "؟ الحساسات التي ترفضها السيارة تُخفى تلقائيًا.").setPositiveButton(z ? "Add" : "إضافة", new SensorDialogListener(0, mainActivity, result, z)).setNegativeButton(z ? "Cancel" : "إلغاء", null).show();
                    return;
                }
                return;
            default:
                Uri uri = (Uri) data;
                List list2 = MainActivity.PRIMARY_PIDS;
                ScanResult2 result2;
                try {
                    String csvText = null;
                    InputStream stream = mainActivity.getContentResolver().openInputStream(uri);
                    if (stream != null) {
                        try {
                            // 2,000,000 is passed as the read limit, and the stream is closed
                            // whether reading succeeds or throws.
                            csvText = new String(FileHasher.readBytesLimited(stream, 2000000), B1.a_2.a);
                        } catch (Throwable t) {
                            CloseableKt.closeFinally(stream, t);
                            throw t;
                        }
                        CloseableKt.closeFinally(stream, null);
                    }
                    // A null stream leaves csvText null, which is parsed as an empty string.
                    result2 = PidCsvParser.parse(csvText == null ? "" : csvText);
                } catch (Exception e) {
                    // Unreadable or invalid files yield an empty result.
                    result2 = new ScanResult2(j1.r.a, 0);
                }
                // The result is posted even when it is the empty fallback, so the user gets either
                // the dialog or the no-sensors message unless the activity is finishing.
                mainActivity.mainHandler.post(new SensorImportTask(0, mainActivity, result2, z));
                return;
        }
    }
}
