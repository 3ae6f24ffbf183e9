/*
 * When an AlertDialog is shown, this swaps the positive button's handler for a
 * DialogClickListener4, replacing the default handler that dismisses the dialog on click. The
 * constructor that ran sets the kind. Kind 0 is the license form: three text fields, a status
 * TextView and the LicenseActivity. Kind 1 is the support chat form: two text fields, the
 * activity, a list and a Spinner. The loosely typed fields let one class hold either form, and
 * onShow casts them back according to kind.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldarel.obd.LicenseActivity;
import com.meldarel.obd.SupportChatActivity;

import java.util.List;

public final class DialogShowListener7 implements DialogInterface.OnShowListener {

    public final int kind;

    public final AlertDialog dialog;

    public final EditText firstInput;

    public final EditText secondInput;

    /**
     * Holds the status TextView for kind 0 and the List for kind 1.
     */
    public final Object payload;

    /**
     * Holds the LicenseActivity for kind 0 and the Spinner for kind 1; both fit KeyEvent.Callback
     * because Activity and View both implement it.
     */
    public final KeyEvent.Callback owner;

    /**
     * Holds the third EditText for kind 0 and the SupportChatActivity for kind 1.
     */
    public final KeyEvent.Callback companion;

    public DialogShowListener7(AlertDialog alertDialog, EditText editText, EditText editText2, EditText editText3, TextView textView, LicenseActivity licenseActivity) {
        this.kind = 0;
        this.dialog = alertDialog;
        this.firstInput = editText;
        this.secondInput = editText2;
        this.payload = textView;
        this.owner = licenseActivity;
        this.companion = editText3;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                int i = LicenseActivity.ZERO;
                // getButton(-1) returns BUTTON_POSITIVE, which only exists once the dialog is
                // shown; that is why the handler is set in onShow and not before.
                this.dialog.getButton(-1).setOnClickListener(new DialogClickListener4(this.dialog, this.firstInput, this.secondInput, (EditText) this.companion, (TextView) this.payload, (LicenseActivity) this.owner));
                break;
            default:
                int noValue = SupportChatActivity.NO_VALUE;
                this.dialog.getButton(-1).setOnClickListener(new DialogClickListener4(this.firstInput, this.secondInput, (SupportChatActivity) this.companion, (List) this.payload, (Spinner) this.owner, this.dialog, 2));
                break;
        }
    }

    public DialogShowListener7(AlertDialog alertDialog, EditText editText, EditText editText2, SupportChatActivity supportChatActivity, List list, Spinner spinner) {
        this.kind = 1;
        this.dialog = alertDialog;
        this.firstInput = editText;
        this.secondInput = editText2;
        this.companion = supportChatActivity;
        this.payload = list;
        this.owner = spinner;
    }
}
