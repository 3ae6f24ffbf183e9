package app.obd.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.meldarel.obd.MainActivity;

import java.util.List;

import kotlin.jvm.internal.Ref;

/**
 * Binds the save action after the dialog is shown, because getButton returns null until then.
 */
public final class PositiveButtonBinder implements DialogInterface.OnShowListener {

    public final AlertDialog dialog;

    public final MainActivity activity;

    public final EditText firstField;

    public final EditText secondField;

    public final Ref.ObjectRef pathHolder;

    public final MaintenanceItem host;

    public final EditText thirdField;

    public PositiveButtonBinder(MaintenanceItem host, AlertDialog dialog, EditText firstField, EditText secondField, EditText thirdField, MainActivity activity, Ref.ObjectRef pathHolder) {
        this.dialog = dialog;
        this.activity = activity;
        this.firstField = firstField;
        this.secondField = secondField;
        this.pathHolder = pathHolder;
        this.host = host;
        this.thirdField = thirdField;
    }

    public final void onShow(DialogInterface dialogInterface) {
        List list = MainActivity.itemList;

        // -1 is DialogInterface.BUTTON_POSITIVE. Setting the view's own click listener replaces
        // the dialog's automatic dismiss, so MaintenanceSaveListener decides whether the dialog
        // closes.
        View positiveButton = this.dialog.getButton(-1);
        positiveButton.setOnClickListener(new MaintenanceSaveListener(
                this.host, this.dialog,
                this.firstField, this.secondField, this.thirdField,
                this.activity, this.pathHolder
        ));
    }
}
