/*
 * Installs the save handlers for two settings dialogs once each dialog is shown: kind 0 for a
 * fuel-entry form and any other kind for a maintenance-alert form. The constructors store the
 * form's views in shared fields typed by common supertypes. onShow casts them back and passes
 * them, with the dialog and activity, to a DialogSaveClickListener on the positive button. This
 * happens in onShow because an AlertDialog creates its buttons only when it is shown. Attaching
 * the listener to the button itself replaces the dialog's own handler, so a tap does not dismiss
 * the dialog by itself.
 */
package app.obd.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.meldarel.obd.MainActivity;
import com.meldarel.obd.MaintenanceAlertSettingsActivity;

import java.util.List;

public final class DialogShowListener9 implements DialogInterface.OnShowListener {
    public final int kind;
    public final AlertDialog dialog;
    public final EditText firstInput;
    public final EditText secondInput;
    public final Activity activity;
    /**
     * Holds the third EditText for kind 0 and the MaintenanceItem for kind 1.
     */
    public final Object state;
    /**
     * Typed as TextView so it can hold either the fourth EditText or the first Switch, since both
     * extend TextView.
     */
    public final TextView textField;
    public final CompoundButton checkbox1;
    public final CompoundButton checkbox2;
    /**
     * Holds the FuelEntry for kind 0 and the item list for kind 1.
     */
    public final Object listState;
    public final Spinner spinner;
    /**
     * Holds the second Spinner for kind 0 and the fourth Switch for kind 1.
     */
    public final View view;

    /**
     * Case 0 of onShow depends on this exact placement: the FuelEntry in listState, the third
     * input in state, the fourth input in textField and the second spinner in view.
     */
    public DialogShowListener9(FuelEntry settingsHolder, AlertDialog dialog, CheckBox firstCheckBox, CheckBox secondCheckBox, EditText firstInput, EditText secondInput, EditText thirdInput, EditText fourthInput, Spinner firstSpinner, Spinner secondSpinner, MainActivity mainActivity) {
        this.kind = 0;
        this.dialog = dialog;
        this.activity = mainActivity;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.state = thirdInput;
        this.checkbox1 = firstCheckBox;
        this.listState = settingsHolder;
        this.spinner = firstSpinner;
        this.view = secondSpinner;
        this.checkbox2 = secondCheckBox;
        this.textField = fourthInput;
    }

    /**
     * The switches fill textField, checkbox1, checkbox2 and view in that order, and the default
     * case reads them back as the first to fourth switch.
     */
    public DialogShowListener9(MaintenanceItem maintenanceItem, AlertDialog dialog, EditText firstInput, EditText secondInput, Spinner spinner, Switch firstSwitch, Switch secondSwitch, Switch thirdSwitch, Switch fourthSwitch, MaintenanceAlertSettingsActivity maintenanceAlertSettingsActivity, List list) {
        this.kind = 1;
        this.dialog = dialog;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.activity = maintenanceAlertSettingsActivity;
        this.state = maintenanceItem;
        this.textField = firstSwitch;
        this.checkbox1 = secondSwitch;
        this.checkbox2 = thirdSwitch;
        this.listState = list;
        this.spinner = spinner;
        this.view = fourthSwitch;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Fields are copied to locals before the switch. Each branch then casts the same locals
        // back to the types its constructor stored.
        Activity activity = this.activity;
        View view = this.view;
        Object listState = this.listState;
        CompoundButton secondButton = this.checkbox2;
        CompoundButton firstButton = this.checkbox1;
        TextView textView = this.textField;
        Object state = this.state;
        switch (this.kind) {
            case 0:
                List list = MainActivity.PRIMARY_PIDS;
                AlertDialog dialog = this.dialog;
                // -1 is the positive button. It is non-null here because the dialog is already
                // shown.
                View button = dialog.getButton(-1);
                EditText firstInput = this.firstInput;
                EditText secondInput = this.secondInput;
                EditText thirdInput = (EditText) state;
                CheckBox firstCheckBox = (CheckBox) firstButton;
                Spinner firstSpinner = this.spinner;
                Spinner secondSpinner = (Spinner) view;
                CheckBox secondCheckBox = (CheckBox) secondButton;
                EditText fourthInput = (EditText) textView;
                MainActivity mainActivity = (MainActivity) activity;
                FuelEntry settingsHolder = (FuelEntry) listState;
                button.setOnClickListener(new DialogSaveClickListener(settingsHolder, dialog, firstCheckBox, secondCheckBox, firstInput, secondInput, thirdInput, fourthInput, firstSpinner, secondSpinner, mainActivity));
                return;
            // Any kind other than 0 is treated as the maintenance form, so a mismatched kind fails
            // with ClassCastException.
            default:
                int defaultValue = MaintenanceAlertSettingsActivity.defaultValue;
                AlertDialog maintenanceDialog = this.dialog;
                View saveButton = maintenanceDialog.getButton(-1);
                EditText firstField = this.firstInput;
                EditText secondField = this.secondInput;
                MaintenanceItem maintenanceItem = (MaintenanceItem) state;
                Switch firstSwitch = (Switch) textView;
                Switch secondSwitch = (Switch) firstButton;
                Switch thirdSwitch = (Switch) secondButton;
                List items = (List) listState;
                Spinner maintenanceSpinner = this.spinner;
                Switch fourthSwitch = (Switch) view;
                MaintenanceAlertSettingsActivity maintenanceAlertSettingsActivity = (MaintenanceAlertSettingsActivity) activity;
                saveButton.setOnClickListener(new DialogSaveClickListener(maintenanceItem, maintenanceDialog, firstField, secondField, maintenanceSpinner, firstSwitch, secondSwitch, thirdSwitch, fourthSwitch, maintenanceAlertSettingsActivity, items));
                return;
        }
    }
}
