/*
 * Selection listener that refreshes a MainActivity PID editor whenever a spinner item is chosen.
 * It first updates the summary from the ECU spinner and PID input, then the dependent PID spinner,
 * detail text, value input and auto checkbox. Clearing the selection does nothing.
 */
package app.obd.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldarel.obd.MainActivity;

public final class SpinnerSelectionListener2
implements AdapterView.OnItemSelectedListener {
    public final TextView summary;
    public final Spinner ecuSpinner;
    public final EditText pidInput;
    public final MainActivity activity;
    public final Spinner pidSpinner;
    public final TextView detail;
    public final EditText valueInput;
    public final CheckBox autoCheck;

    public SpinnerSelectionListener2(TextView textView, Spinner spinner, EditText editText, MainActivity app2, Spinner spinner2, TextView textView2, EditText editText2, CheckBox checkBox) {
        this.summary = textView;
        this.ecuSpinner = spinner;
        this.pidInput = editText;
        this.activity = app2;
        this.pidSpinner = spinner2;
        this.detail = textView2;
        this.valueInput = editText2;
        this.autoCheck = checkBox;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The summary is refreshed before the fields; the selected position and id are unused, so
        // only the current widget contents matter.
        MainActivity.refreshPidSummary(this.summary, this.ecuSpinner, this.pidInput);
        MainActivity.refreshPidFields(this.ecuSpinner, this.activity, this.pidSpinner, this.detail, this.valueInput, this.autoCheck, this.pidInput);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
