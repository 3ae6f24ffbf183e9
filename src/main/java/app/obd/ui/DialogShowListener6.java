/*
 * Attaches a DialogClickListener3 to an AlertDialog's positive button once the dialog is shown,
 * choosing that listener's arguments by kind. The License constructor sets kind 0 and the
 * subscription constructor sets kind 3. The general constructor takes kind from its caller for the
 * MainActivity cases 1 and 2. The fields hold different types for each kind, so onShow casts them
 * back to what that kind stored.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.meldarel.obd.LicenseActivity;
import com.meldarel.obd.MainActivity;
import com.meldarel.obd.SubscriptionResourcesActivity;

public final class DialogShowListener6 implements DialogInterface.OnShowListener {
    public final int kind;
    public final AlertDialog dialog;
    public final KeyEvent.Callback activity;
    public final EditText input;
    public final Object payload;

    public DialogShowListener6(int kind, AlertDialog dialog, EditText edittext, MainActivity activity, Object payload) {
        this.kind = kind;
        this.dialog = dialog;
        this.activity = activity;
        this.input = edittext;
        this.payload = payload;
    }

    public DialogShowListener6(AlertDialog dialog, EditText editText, SubscriptionResourcesActivity activity, String what) {
        this.kind = 3;
        this.dialog = dialog;
        this.input = editText;
        this.activity = activity;
        this.payload = what;
    }

    /**
     * In kind 0 the activity field holds the TextView and payload holds the LicenseActivity, the
     * reverse of the other constructors.
     */
    public DialogShowListener6(AlertDialog dialog, TextView topTextView, LicenseActivity activity, EditText editText) {
        this.kind = 0;
        this.dialog = dialog;
        this.activity = topTextView;
        this.payload = activity;
        this.input = editText;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        KeyEvent.Callback target = this.activity;
        Object payload = this.payload;
        AlertDialog alertDialog;
        EditText editText;
        switch (this.kind) {
            case 0:
                // getButton(-1) is the positive button, which exists only once the dialog is
                // shown; that is why this runs in onShow.
                alertDialog = this.dialog;
                alertDialog.getButton(-1).setOnClickListener(new DialogClickListener3((TextView) target, (LicenseActivity) payload, this.input, alertDialog, 0));
                break;
            case 1:
                alertDialog = this.dialog;
                // Kind 1 expects a Double payload and kind 2 an EditText; a payload of any other
                // type fails the cast.
                alertDialog.getButton(-1).setOnClickListener(new DialogClickListener3(5, alertDialog, this.input, (MainActivity) target, (Double) payload));
                break;
            case 2:
                alertDialog = this.dialog;
                editText = this.input;
                alertDialog.getButton(-1).setOnClickListener(new DialogClickListener3(4, alertDialog, editText, (MainActivity) target, (EditText) payload));
                break;
            default:
                alertDialog = this.dialog;
                editText = this.input;
                alertDialog.getButton(-1).setOnClickListener(new DialogClickListener3(alertDialog, editText, (SubscriptionResourcesActivity) target, (String) payload));
                break;
        }
    }
}
