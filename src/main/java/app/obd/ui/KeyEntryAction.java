/*
 * Action for the license key screen: kind 0 opens the move dialog with the typed text, and any
 * other kind checks the typed key and, if it passes, asks for a reason before sending a device
 * reset request.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.Toast;

import com.meldarel.obd.LicenseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

public final class KeyEntryAction implements app.functions.ActionTask {
    public final int mode;
    public final LicenseActivity activity;
    public final EditText input;

    public KeyEntryAction(LicenseActivity activity, EditText input, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.input = input;
    }

    @Override
    public Object invoke() {
        switch (mode) {
            case 0: {
                int unused = LicenseActivity.ZERO;
                activity.showMoveDialog(this.input.getText().toString(), null);
                return Unit.INSTANCE;
            }
            default: {
                int unused = LicenseActivity.ZERO;
                String text = this.input.getText().toString();
                // Only the ends are trimmed, so the loop below still rejects spaces inside;
                // example: "  abcdefgh  " becomes 8 characters and passes, while "abcd efgh" fails
                // on its space.
                String key = StringsKt.trim((CharSequence) text).toString();
                Intrinsics.checkNotNullParameter(key, "key");
                int length = key.length();
                // A key is 8..256 characters without disallowed or control characters.
                if (8 <= length && length < 257) {
                    for (int index = 0; index < key.length(); ++index) {
                        char ch = key.charAt(index);
                        // Any whitespace or ISO control character rejects the key with the same
                        // toast used for a bad length.
                        if (CharsKt.isWhitespace(ch) || Character.isISOControl(ch)) {
                            Toast.makeText(activity, SubscriptionManager.localize("أدخل المفتاح أولًا", "Enter your key first"), Toast.LENGTH_SHORT).show();
                            return Unit.INSTANCE;
                        }
                    }
                    final EditText reason = new EditText(activity);
                    reason.setHint(SubscriptionManager.localize("سبب نقل الاشتراك", "Reason for moving device"));
                    // Up to three visible lines for the reason.
                    reason.setMaxLines(3);
                    // The send button's listener gets the reason field and the text as typed;
                    // cancel just closes the dialog.
                    new AlertDialog.Builder(activity).setTitle(SubscriptionManager.localize("طلب نقل الاشتراك", "Request device reset")).setView(reason).setPositiveButton(SubscriptionManager.localize("إرسال الطلب", "Send request"), new DialogClickListener2(reason, activity, text)).setNegativeButton(SubscriptionManager.localize("إلغاء", "Cancel"), null).show();
                    return Unit.INSTANCE;
                }
                // Lengths under 8 or over 256, including an empty field, end here.
                Toast.makeText(activity, SubscriptionManager.localize("أدخل المفتاح أولًا", "Enter your key first"), Toast.LENGTH_SHORT).show();
                return Unit.INSTANCE;
            }
        }
    }
}
