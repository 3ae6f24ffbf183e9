/*
 * Re-applies the sensor filter whenever a watched checkbox or toggle changes state. The listener
 * captures the gauge config, four spinners, two checkboxes, the gauge view, the activity and a
 * seek bar, and hands all of them to MainActivity.applySensorFilter. The new checked state and the
 * button that fired are not passed on.
 */
package app.obd.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.meldarel.obd.MainActivity;

public final class FilterChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Picks a switch branch, but both branches make the same call, so every mode value behaves
     * alike.
     */
    public final int mode;
    public final GaugeConfig holder;
    public final Spinner firstSpinner;
    public final Spinner secondSpinner;
    public final Spinner thirdSpinner;
    public final Spinner fourthSpinner;
    public final CheckBox firstCheckBox;
    public final CheckBox secondCheckBox;
    public final GaugeView state;
    public final MainActivity activity;
    public final SeekBar seekBar;

    /**
     * The parameters arrive in the same order as the later applySensorFilter call, with mode added
     * last.
     */
    public FilterChangeListener(GaugeConfig filterHolder, Spinner spinner, Spinner spinner2, Spinner spinner3, Spinner spinner4, CheckBox checkBox, CheckBox checkBox2, GaugeView filterState, MainActivity mainActivity, SeekBar seekBar, int i) {
        this.mode = i;
        this.holder = filterHolder;
        this.firstSpinner = spinner;
        this.secondSpinner = spinner2;
        this.thirdSpinner = spinner3;
        this.fourthSpinner = spinner4;
        this.firstCheckBox = checkBox;
        this.secondCheckBox = checkBox2;
        this.state = filterState;
        this.activity = mainActivity;
        this.seekBar = seekBar;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.mode) {
            case 0:
                MainActivity.applySensorFilter(this.holder, this.firstSpinner, this.secondSpinner, this.thirdSpinner, this.fourthSpinner, this.firstCheckBox, this.secondCheckBox, this.state, this.activity, this.seekBar);
                return;
            default:
                MainActivity.applySensorFilter(this.holder, this.firstSpinner, this.secondSpinner, this.thirdSpinner, this.fourthSpinner, this.firstCheckBox, this.secondCheckBox, this.state, this.activity, this.seekBar);
                return;
        }
    }
}
