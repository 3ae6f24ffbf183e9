/*
 * Checks the hex text typed into the value edit dialog against the byte count of the value being
 * edited, then routes the outcome. Invalid input and an unchanged value both end in
 * showMessageDialog, in English when hex is true and Arabic otherwise. A changed value goes to
 * writeValueWithConfirm with the key, label and slot captured at construction.
 */
package app.obd.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import app.text.TextFormatter;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Click listener for the raw hex-value edit dialog: parses the typed hex and either
 * reports invalid or unchanged input, or passes the new bytes to
 * MainActivity.writeValueWithConfirm.
 */
public final class HexValueEditListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final List currentBytes;
    public final MainActivity activity;
    public final boolean hex;
    public final String key;
    public final String label;
    public final int slot;

    public HexValueEditListener(EditText input, List currentBytes, MainActivity activity,
                                boolean hex, String key, String label, int slot) {
        this.input = input;
        this.currentBytes = currentBytes;
        this.activity = activity;
        this.hex = hex;
        this.key = key;
        this.label = label;
        this.slot = slot;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        List list = MainActivity.PRIMARY_PIDS;
        String raw = input.getText().toString();
        List current = this.currentBytes;
        int size = current.size();
        Intrinsics.checkNotNullParameter(raw, "text");
        // Spaces and hyphens are removed and letters upper-cased with Locale.US, so 0a-1b and 0A
        // 1B both become 0A1B.
        String stripped = StringsKt.replace(StringsKt.replace(raw, " ", "", false), "-", "", false);
        Locale locale = Locale.US;
        String hexString = TextFormatter.upperCaseChecked(locale, "US", stripped, locale, "toUpperCase(...)");
        int length = hexString.length();
        ArrayList parsed = null;
        parse:{
            // Empty text or an odd number of digits cannot form whole bytes, so parsed stays null.
            if (length == 0 || hexString.length() % 2 != 0) {
                break parse;
            }
            for (int k = 0; k < hexString.length(); k++) {
                char charAt = hexString.charAt(k);
                // ':' and 'G' are the characters just after '9' and 'F', so this test rejects
                // anything outside 0-9 and A-F.
                if (('0' > charAt || charAt >= ':') && ('A' > charAt || charAt >= 'G')) {
                    break parse;
                }
            }
            ArrayList pairs = B1.k_2.p(hexString);
            ArrayList bytes = new ArrayList(CollectionsKt.collectionSizeOrDefault(pairs, 10));
            for (Iterator<String> iterator = pairs.iterator(); iterator.hasNext(); ) {
                String part = iterator.next();
                q0.a_2.a(16);
                // Each piece is parsed as a base-16 integer, so the piece 1B gives 27.
                bytes.add(Integer.valueOf(Integer.parseInt(part, 16)));
            }
            // Input is accepted only when its count matches the current value and that count is 1
            // to 4; if the current value has no bytes or 5 or more, every input is invalid.
            if (bytes.size() == size && 1 <= size && size < 5) {
                parsed = bytes;
            }
        }
        MainActivity activity = this.activity;
        boolean hexMode = this.hex;
        String message;
        if (parsed == null) {
            message = hexMode ? TextFormatter.surroundNumber(current.size(), "Enter ", " bytes in hex, like the current value.") : TextFormatter.surroundNumber(current.size(), "أدخل ", " بايت بالصيغة السداسية مثل القيمة الحالية.");
        } else if (parsed.equals(current)) {
            message = hexMode ? "The value is unchanged." : "القيمة لم تتغيّر.";
        } else {
            String label = this.label;
            activity.writeValueWithConfirm(this.key, label, this.slot, current, parsed,
                    null);
            return;
        }
        activity.showMessageDialog(message);
    }
}
