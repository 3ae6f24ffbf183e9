/*
 * When its AlertDialog appears, hands the dialog's positive button a MaintenanceSaveListener2
 * built from the same presenter, dialog, four text fields, activity and callback holder, so that
 * listener receives every value this object was given.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.meldarel.obd.MainActivity;

import java.util.List;
import kotlin.jvm.internal.Ref;

public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final AlertDialog dialog;
    public final EditText startField;
    public final EditText lengthField;
    public final EditText valueField;
    /**
     * Kotlin's mutable reference holder, passed on to the save listener as the same object, so
     * anything stored in it is seen by every holder.
     */
    public final Ref.ObjectRef callback;
    public final EditText nameField;
    public final MainActivity activity;
    public final MaintenanceItem presenter;

    public DialogShowListener(MaintenanceItem presenter, AlertDialog dialog, EditText startField, EditText lengthField, EditText valueField, EditText nameField, MainActivity activity, Ref.ObjectRef callback) {
        this.dialog = dialog;
        this.startField = startField;
        this.lengthField = lengthField;
        this.valueField = valueField;
        this.callback = callback;
        this.nameField = nameField;
        this.activity = activity;
        this.presenter = presenter;
    }

    /**
     * AlertDialog.getButton returns null until the dialog has been shown, so the swap happens here
     * rather than when the dialog is built; -1 is DialogInterface.BUTTON_POSITIVE.
     */
    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface it) {
        List list = MainActivity.PRIMARY_PIDS;
        // Replace the positive button's handler so the dialog is not dismissed automatically
        this.dialog.getButton(-1).setOnClickListener(new MaintenanceSaveListener2(this.presenter, this.dialog, this.startField, this.lengthField, this.valueField, this.nameField, this.activity, this.callback));
    }
}
