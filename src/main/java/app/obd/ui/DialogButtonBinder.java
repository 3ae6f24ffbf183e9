/*
 * Attaches the fuel calibration handler to a dialog's positive button once the dialog is shown.
 * The button exists only after show. Setting its own click listener replaces the dialog's default
 * handling, which would otherwise dismiss the dialog on every tap.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.meldarel.obd.MainActivity;

import java.util.List;

public final class DialogButtonBinder implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final MainActivity activity;
    public final EditText firstField;
    public final EditText secondField;
    public final double value;

    public DialogButtonBinder(double value, AlertDialog alertDialog, EditText editText, EditText editText2, MainActivity mainActivity) {
        this.dialog = alertDialog;
        this.activity = mainActivity;
        this.firstField = editText;
        this.secondField = editText2;
        this.value = value;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        DialogButtonBinderImpl(dialogInterface);
    }

    private void DialogButtonBinderImpl(DialogInterface dialogInterface) {
        List list = MainActivity.PRIMARY_PIDS;
        // -1 is DialogInterface.BUTTON_POSITIVE. The new listener receives the same value, dialog,
        // fields and activity that were captured at construction.
        this.dialog.getButton(-1).setOnClickListener(new FuelCalibrationClickListener(this.value, this.dialog, this.firstField, this.secondField, this.activity));
    }
}
