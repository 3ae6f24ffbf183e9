/*
 * Installs button click handlers on an AlertDialog once it is shown, when its button views are
 * available through getButton. Mode 0 wires only the positive button (-1); any other mode wires
 * the neutral (-3) and positive buttons, each with a DialogClickListener5 built from the same
 * three objects in a different argument order. Setting a listener directly on a button replaces
 * the dialog's own click handling, so a tap does not dismiss the dialog by itself.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.meldarel.obd.MainActivity;

import java.util.List;

public final class DialogShowListener10 implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final int mode;
    public final EditText input;
    public final MainActivity activity;

    public DialogShowListener10(AlertDialog alertDialog, MainActivity mainActivity, EditText editText, int i) {
        this.mode = i;
        this.dialog = alertDialog;
        this.activity = mainActivity;
        this.input = editText;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialog) {
        int i = this.mode;
        AlertDialog alertDialog = this.dialog;
        EditText editText = this.input;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                List list = MainActivity.PRIMARY_PIDS;
                alertDialog.getButton(-1).setOnClickListener(new DialogClickListener5(mainActivity, editText, alertDialog));
                return;
            default:
                List list2 = MainActivity.PRIMARY_PIDS;
                alertDialog.getButton(-3).setOnClickListener(new DialogClickListener5(mainActivity, alertDialog, editText));
                alertDialog.getButton(-1).setOnClickListener(new DialogClickListener5(editText, mainActivity, alertDialog));
                return;
        }
    }
}
