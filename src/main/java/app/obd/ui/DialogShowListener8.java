/*
 * Once the dialog is shown, replaces its positive button's click handler with a
 * FuelPriceSaveListener built from the same dialog, both spinners, the activity and the item list.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Spinner;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;

public final class DialogShowListener8 implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final ArrayList items;
    public final MainActivity activity;
    public final Spinner firstSpinner;
    public final Spinner secondSpinner;

    public DialogShowListener8(AlertDialog alertDialog, Spinner spinner, Spinner spinner2, MainActivity mainActivity, ArrayList arrayList) {
        this.dialog = alertDialog;
        this.items = arrayList;
        this.activity = mainActivity;
        this.firstSpinner = spinner;
        this.secondSpinner = spinner2;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialog) {
        AlertDialog alertDialog = this.dialog;
        // getButton returns the button only after the dialog is shown, so the listener is set
        // here. Setting it directly on the button replaces the builder's handler, so pressing it
        // no longer closes the dialog by itself; -1 is DialogInterface.BUTTON_POSITIVE.
        alertDialog.getButton(-1).setOnClickListener(new FuelPriceSaveListener(alertDialog, this.firstSpinner, this.secondSpinner, this.activity, this.items));
    }
}
