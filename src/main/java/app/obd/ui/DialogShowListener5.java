/*
 * Runs when an AlertDialog is shown and installs a SpecClickListener on its positive button. It
 * passes along the dialog, both text fields, the spinner, the activity and the flag it was built
 * with.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import com.meldarel.obd.MainActivity;

import java.util.List;

// Attaches the positive button handler once the dialog is shown.
public final class DialogShowListener5 implements DialogInterface.OnShowListener {
    public final MainActivity activity;
    public final EditText firstInput;
    public final EditText secondInput;
    public final AlertDialog dialog;
    public final Spinner spinner;
    public final boolean flag;

    public DialogShowListener5(AlertDialog alertDialog, EditText editText, EditText editText2, Spinner spinner, MainActivity mainActivity, boolean z) {
        this.dialog = alertDialog;
        this.spinner = spinner;
        this.activity = mainActivity;
        this.firstInput = editText;
        this.secondInput = editText2;
        this.flag = z;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        List list = MainActivity.PRIMARY_PIDS;
        // Index -1 is DialogInterface.BUTTON_POSITIVE, and the button only exists once the dialog
        // is shown. Replacing the button's click listener this way means a tap no longer closes
        // the dialog by itself.
        this.dialog.getButton(-1).setOnClickListener(new SpecClickListener(this.dialog, this.firstInput, this.secondInput, this.spinner, this.activity, this.flag));
    }
}
