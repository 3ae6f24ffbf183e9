/*
 * Spinner selection listener with two modes fixed by the constructor. Mode 0 forwards its spinners
 * and fields to MainActivity.updateFuelCost on every selection. Mode 1 reads the selected item's
 * SensorSpec pid from a shared list, and when the pid differs from the stored one it clears four
 * text fields and the switch, then stores the new pid. Field names do not match contents:
 * odometerField holds the MainActivity in mode 0 but an EditText in mode 1, and second holds an
 * EditText in mode 1.
 */
package app.obd.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.meldarel.obd.MainActivity;

import java.util.List;

import kotlin.jvm.internal.Ref;

public final class VehicleSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final int mode;
    public final Object first;
    public final KeyEvent.Callback odometerField;
    public final Object selection;
    public final TextView second;
    public final EditText third;
    public final CompoundButton fourth;
    public final EditText fifth;

    public VehicleSpinnerListener(Spinner spinner, MainActivity mainActivity, Spinner spinner2, TextView textView, EditText editText, CheckBox checkBox, EditText editText2) {
        this.mode = 0;
        this.first = spinner;
        this.odometerField = mainActivity;
        this.selection = spinner2;
        this.second = textView;
        this.third = editText;
        this.fourth = checkBox;
        this.fifth = editText2;
    }

    /**
     * The list reference and the selected pid are shared Ref holders, so the caller sees the
     * updated pid and can swap the list.
     */
    public VehicleSpinnerListener(Ref.ObjectRef<?> options, Ref.IntRef selected, EditText editText, EditText editText2, EditText editText3, EditText editText4, Switch toggle) {
        this.mode = 1;
        this.first = options;
        this.selection = selected;
        this.third = editText;
        this.fifth = editText2;
        this.odometerField = editText3;
        this.second = editText4;
        this.fourth = toggle;
    }

    private final void onSpinnerReset(AdapterView<?> parent) {
    }

    private final void onSpinnerRefresh(AdapterView<?> parent) {
    }

    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (mode) {
            case 0:
                MainActivity.updateFuelCost((Spinner) first, (MainActivity) odometerField, (Spinner) selection, second, third, (CheckBox) fourth, fifth);
                return;
            default:
                Ref.ObjectRef<?> holder2 = (Ref.ObjectRef<?>) first;
                // position indexes the current list, and every element must be a SensorSpec.
                int pid = ((SensorSpec) ((List<?>) holder2.element).get(position)).pid;
                Ref.IntRef state = (Ref.IntRef) selection;
                // Reselecting the same pid keeps typed values. With a stored pid of 12, selecting
                // pid 12 does nothing, while pid 13 clears the inputs and stores 13.
                if (pid != state.element) {
                    third.setText("");
                    fifth.setText("");
                    ((EditText) odometerField).setText("");
                    ((EditText) second).setText("");
                    ((Switch) fourth).setChecked(false);
                    state.element = ((SensorSpec) ((List<?>) holder2.element).get(position)).pid;
                    return;
                }
                return;
        }
    }

    public final void onNothingSelected(AdapterView<?> parent) {
        int i = mode;
    }
}
