/*
 * Handles dialog buttons for several sensor and coding screens, with kind choosing the action and
 * data carrying that action's payload. Kind 0 adds scanned sensors to the widget list. Kind 1 asks
 * for confirmation before deleting all added sensors. Kind 2 shows the details of a tapped signed
 * backup record, offers Share, and offers Restore only when the checks pass. Any other kind
 * removes a learned coding definition from coding-learned.json. The english flag chooses English
 * or Arabic for every text shown.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.meldarel.obd.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.core.BidiTextWrapper;
import helpers.TextFormatter;
import kotlin.text.StringsKt;

/**
 * Dialog click listener whose action is selected by {@code kind}.
 */
public final class SensorDialogListener implements DialogInterface.OnClickListener {

    /**
     * Decides how data is cast: 0 expects a ScanResult2, 1 an ArrayList, 2 a List of SignedRecord,
     * and other values a Definition. A mismatch throws ClassCastException.
     */
    public final int kind;
    public final MainActivity activity;
    public final boolean english;
    public final Object data;

    public SensorDialogListener(int kind, MainActivity activity, Object data, boolean english) {
        this.kind = kind;
        this.activity = activity;
        this.english = english;
        this.data = data;
    }

    /**
     * Kind 3 has no case of its own and falls through to the default branch, which deletes a
     * learned definition.
     */
    public SensorDialogListener(MainActivity activity, Definition data, boolean english) {
        this.kind = 3;
        this.activity = activity;
        this.data = data;
        this.english = english;
    }

    /**
     * Kind 2 needs the list in the same order as the dialog items, because which is used as the
     * index.
     */
    public SensorDialogListener(MainActivity activity, List data, boolean english) {
        this.kind = 2;
        this.data = data;
        this.english = english;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        boolean english = this.english;
        MainActivity activity = this.activity;
        Object data = this.data;
        switch (kind) {
            case 0: {
                // The confirmation lists whatever appendWidgetEntries returned, and then the page
                // is redrawn to show the new entries.
                activity.showMessageDialog((english ? "Added: " : "تمت إضافة: ")
                        + activity.appendWidgetEntries(((ScanResult2) data).sensors));
                activity.renderPage();
                break;
            }
            case 1: {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // Only the list's size is used here. The actual deletion is left to
                // DialogClickHandler kind 16, and Cancel has no listener, so it just closes.
                int size = ((ArrayList) data).size();
                String prefix = english ? "Delete all " : "حذف كل الحساسات المضافة (";
                String suffix = english ? " added sensors?" : ")؟";
                // The Arabic prefix opens a parenthesis that its suffix closes around the count.
                builder.setMessage(TextFormatter.wrapNumber(size, prefix, suffix))
                        .setPositiveButton(english ? "Delete" : "حذف", new DialogClickHandler(16, activity))
                        .setNegativeButton(english ? "Cancel" : "إلغاء", null)
                        .show();
                break;
            }
            case 2: {
                SignedRecord record = (SignedRecord) ((List) data).get(which);
                // verify() is called here only for the status line. It is called again below
                // before Restore is allowed.
                String status = record.verify()
                        ? (english ? "Intact backup." : "نسخة سليمة.")
                        : (english ? "This backup was changed or damaged and will not be used for restore." : "هذه النسخة تغيّرت أو تلفت ولن تُستخدم للاسترجاع.");
                String vinLabel = english ? "VIN" : "رقم الشاسيه";
                String vinValue = record.vin;
                // A blank VIN is shown as a dash. Isolating each value keeps left-to-right data
                // readable inside Arabic text.
                String vinDisplay = BidiTextWrapper.wrapIsolated(StringsKt.isBlank(vinValue) ? "—" : vinValue);
                String unitLabel = english ? "Unit" : "الوحدة";
                String headerValue = record.header;
                String header = BidiTextWrapper.wrapIsolated(headerValue);
                String didLabel = english ? "Identifier" : "المعرّف";
                int pid = record.pid;
                Locale locale = Locale.US;
                // The pid is shown as four uppercase hex digits with ASCII digits: for example
                // 61840 becomes "DID F190".
                String pidStr = String.format(locale, "DID %04X", new Object[] { pid });
                String pid2 = BidiTextWrapper.wrapIsolated(pidStr);
                String valueLabel = english ? "Value" : "القيمة";
                String valueHex = record.hex;
                ArrayList lines2 = B1.k_2.p(valueHex);
                List dest = new ArrayList();
                // Each string returned by B1.k_2.p is parsed as base 16, and strings that do not
                // parse are dropped rather than failing the dialog.
                for (String line : (ArrayList<String>) lines2) {
                    Integer num = StringsKt.toIntOrNull(line, 16);
                    if (num != null) {
                        dest.add(num);
                    }
                }
                String hexStr = VehicleInfo.toHexString(dest);
                String hexDisplay = BidiTextWrapper.wrapIsolated(hexStr);
                String message = english ? "Restore reads the unit's current value first and backs it up, then asks you to confirm." : "الاسترجاع يقرأ القيمة الحالية في الوحدة ويحفظها أولًا، ثم يطلب تأكيدك.";
                // The body reads: status, a blank line, the VIN, Unit, Identifier and Value lines,
                // a blank line, then the restore note.
                StringBuilder messageBuilder = TextFormatter.startBuilder(status, "\n\n", vinLabel, ": ", vinDisplay);
                TextFormatter.appendFour(messageBuilder, "\n", unitLabel, ": ", header);
                TextFormatter.appendFour(messageBuilder, "\n", didLabel, ": ", pid2);
                TextFormatter.appendFour(messageBuilder, "\n", valueLabel, ": ", hexDisplay);
                String body = TextFormatter.finish(messageBuilder, "\n\n", message);
                // Share is always offered, while Restore is added later only if the checks pass.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle(String.format(locale, "DID %04X", new Object[] { pid }))
                        .setMessage(body)
                        .setPositiveButton(english ? "Share" : "مشاركة", new ExportDialogListener(activity, record, 0))
                        .setNegativeButton(english ? "Close" : "إغلاق", null);
                // Normalises the connected vehicle's VIN by keeping only letters and digits and
                // upper-casing them, so "wba 12-3" becomes "WBA123". The comparison with
                // record.vin is exact, so a stored VIN must already be in that form to match.
                String vin = activity.resolveVin(null);
                StringBuilder sb = new StringBuilder();
                int length = vin.length();
                for (int i = 0; i < length; i++) {
                    char ch = vin.charAt(i);
                    if (Character.isLetterOrDigit(ch)) {
                        sb.append(ch);
                    }
                }
                String filteredVin = sb.toString();
                Locale usLocale = Locale.US;
                String upperVin = TextFormatter.upperCase(usLocale, "US", filteredVin, usLocale, "toUpperCase(...)");
                // A blank VIN on either side counts as a match.
                boolean vinMatches = StringsKt.isBlank(vinValue) || StringsKt.isBlank(upperVin) || vinValue.equals(upperVin);
                // Restore also requires that the record's signature verifies.
                if (record.verify() && vinMatches) {
                    String ecuName = DefaultProtocols.describeEcu(headerValue, j1.r.a, english);
                    // The value is parsed again in the same way, because only its byte count is
                    // needed for the support check.
                    ArrayList lines3 = B1.k_2.p(valueHex);
                    List dest2 = new ArrayList();
                    for (String line : (ArrayList<String>) lines3) {
                        Integer num = StringsKt.toIntOrNull(line, 16);
                        if (num != null) {
                            dest2.add(num);
                        }
                    }
                    // Whether Restore appears depends on the byte count, the unit header and the
                    // resolved ECU name.
                    if (ForbiddenCheck.isSupportedUnit(dest2.size(), headerValue, ecuName)) {
                        builder.setNeutralButton(english ? "Restore" : "استرجاع", new ExportDialogListener(activity, record, 1));
                    }
                }
                builder.show();
                break;
            }
            default: {
                // Every learned definition with this id is removed, duplicates included. The
                // remaining list is serialised and passed with coding-learned.json in the files
                // directory to s1.k_2.g.
                String id = ((Definition) data).id;
                File file = new File(activity.getFilesDir(), "coding-learned.json");
                Iterable learned = CodingStore.loadLearned(activity);
                ArrayList remaining = new ArrayList<>();
                for (Object o : learned) {
                    if (!((Definition) o).id.equals(id)) {
                        remaining.add(o);
                    }
                }
                String json = CodingStore.definitionsToJson(remaining);
                s1.k_2.g(file, json);
                // The message is shown even when no entry had the id.
                activity.showMessageDialog(english ? "Deleted." : "تم الحذف.");
                break;
            }
        }
    }
}
