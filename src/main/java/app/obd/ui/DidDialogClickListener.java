/*
 * Handles a choice from a dialog about one DID by opening a second dialog to edit that DID's raw
 * value. Choice 0 shows the value as a checklist of single bits, each labelled by byte and bit
 * position, and hands the check states to WriteConfirmListener. Any other choice shows the value
 * as hex text in an edit field and hands it to HexValueEditListener. Both follow-up dialogs
 * receive the activity, label, unit, DID number and the original entries. Their wording switches
 * between English and Arabic on Translator.translationEnabled.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import app.core.SettingsCodec;
import com.meldarel.obd.MainActivity;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import text.MessageFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class DidDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String label;
    public final String unit;
    public final int did;
    public final List entries;

    public DidDialogClickListener(MainActivity activity, String label, String unit, int did, List entries) {
        this.activity = activity;
        this.label = label;
        this.unit = unit;
        this.did = did;
        this.entries = entries;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity mainActivity = this.activity;
        String str = this.label;
        String str2 = this.unit;
        int i2 = this.did;
        List list = this.entries;
        String cancel = "إلغاء";
        // Only index 0 picks the bit view; every other index falls through to the hex editor
        // below.
        if (i == 0) {
            boolean z = Translator.translationEnabled;
            boolean z2 = Translator.translationEnabled;
            ArrayList bitFlags = SettingsCodec.toBitFlags(list);
            ArrayList labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(bitFlags, 10));
            for (Pair pair : (ArrayList<Pair>) bitFlags) {
                // The first element of each flag pair is split on '.', and parts 0 and 1 become
                // the byte and bit numbers; for example "2.5" gives the English label "Byte 2 •
                // bit 5".
                List parts = StringsKt.split((String) pair.getFirst(), new char[]{'.'}, false, 0);
                String bytePart = (String) parts.get(0);
                String bitPart = (String) parts.get(1);
                String str3;
                String str4;
                if (z2) {
                    str3 = "Byte ";
                    str4 = " \u2022 bit ";
                } else {
                    str3 = "البايت ";
                    str4 = " \u2022 البت ";
                }
                labels.add(MessageFormatter.concat(str3, bytePart, str4, bitPart));
            }
            // The second element of each pair is its current on/off state, collected in the same
            // order as the labels so that index i of each list describes the same bit.
            ArrayList checks = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(bitFlags, 10));
            for (Pair pair2 : (ArrayList<Pair>) bitFlags) {
                Boolean bool = (Boolean) pair2.getSecond();
                checks.add(bool);
            }
            // setMultiChoiceItems needs a primitive boolean[], so the states are unboxed here.
            // CheckedItemListener and WriteConfirmListener both get this same array object, which
            // lets state kept by the item listener reach the Next handler.
            boolean[] zArr = new boolean[checks.size()];
            Iterator it = checks.iterator();
            int i3 = 0;
            while (it.hasNext()) {
                zArr[i3] = ((Boolean) it.next());
                i3++;
            }
            new AlertDialog.Builder(mainActivity).setTitle(z ? "On = ticked" : "المفعّل = عليه علامة").setMultiChoiceItems((CharSequence[]) labels.toArray(new String[0]), zArr, new CheckedItemListener(zArr)).setPositiveButton(z ? "Next" : "التالي", new WriteConfirmListener(list, bitFlags, mainActivity, z2, str, str2, i2, zArr)).setNegativeButton(z ? "Cancel" : cancel, null).show();
            return;
        }
        boolean z4 = Translator.translationEnabled;
        boolean z5 = Translator.translationEnabled;
        // The hex text is passed to createEditText and also set explicitly. The cursor is then
        // moved to the end so that typing appends to the current value.
        EditText createEditText = mainActivity.createEditText(VehicleInfo.toHexString(list));
        createEditText.setText(VehicleInfo.toHexString(list));
        createEditText.setSelection(createEditText.getText().length());
        // The title shows the DID as four upper-case hex digits, for example 61840 becomes "F190".
        // It is wrapped in Unicode left-to-right isolate marks so the digits read correctly inside
        // Arabic text.
        new AlertDialog.Builder(mainActivity).setTitle("DID " + MessageFormatter.concat("\u2066", String.format(Locale.US, "%04X", Arrays.copyOf(new Object[]{Integer.valueOf(i2)}, 1)), "\u2069")).setView(createEditText).setPositiveButton(z4 ? "Next" : "التالي", new HexValueEditListener(createEditText, list, mainActivity, z5, str, str2, i2)).setNegativeButton(z4 ? "Cancel" : cancel, null).show();
    }
}
