/*
 * Listens to a gauge settings seek bar. On each progress change it refreshes the value label
 * through MainActivity.updateGaugeHeightLabel and then saves the whole form again through
 * MainActivity.saveSensorSettings, passing the current spinners, checkboxes, gauge view and seek
 * bar. All the controls are captured at construction, so one listener serves one form.
 */
package app.obd.ui;

import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldarel.obd.MainActivity;

public final class GaugeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final Spinner bitSpinner;
    public final MainActivity activity;
    public final GaugeView editor;
    public final SeekBar seekBar;
    public final GaugeConfig settings;
    public final Spinner signSpinner;
    public final CheckBox signedBox;
    public final CheckBox visibleBox;
    public final TextView valueLabel;
    public final Spinner typeSpinner;
    public final Spinner unitSpinner;

    public GaugeSeekBarListener(TextView valueLabel, SeekBar seekBar, GaugeConfig settings, Spinner typeSpinner, Spinner bitSpinner, Spinner signSpinner, Spinner unitSpinner, CheckBox signedBox, CheckBox visibleBox, GaugeView editor, MainActivity mainActivity) {
        this.valueLabel = valueLabel;
        this.seekBar = seekBar;
        this.settings = settings;
        this.typeSpinner = typeSpinner;
        this.bitSpinner = bitSpinner;
        this.signSpinner = signSpinner;
        this.unitSpinner = unitSpinner;
        this.signedBox = signedBox;
        this.visibleBox = visibleBox;
        this.editor = editor;
        this.activity = mainActivity;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        MainActivity.updateGaugeHeightLabel(this.valueLabel, this.seekBar);
        MainActivity.saveSensorSettings(this.settings, this.typeSpinner, this.bitSpinner, this.signSpinner, this.unitSpinner, this.signedBox, this.visibleBox, this.editor, this.activity, this.seekBar);
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
