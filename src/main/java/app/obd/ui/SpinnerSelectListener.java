package app.obd.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldarel.obd.MainActivity;

public final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    public final TextView label;
    public final Spinner spinner;
    public final EditText input;

    public SpinnerSelectListener(TextView label, Spinner spinner, EditText input) {
        this.label = label;
        this.spinner = spinner;
        this.input = input;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Runs on every selection change, so the label and input follow the current spinner item.
        MainActivity.updateSpinnerInput(this.label, this.spinner, this.input);
    }

    /**
     * Left empty, so with no selection the label and input keep their last values.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
