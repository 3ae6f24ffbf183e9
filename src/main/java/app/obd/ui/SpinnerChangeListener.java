/*
 * Selection listener that holds every control of the sensor settings dialog, plus the settings
 * object, the gauge view and the activity. On each selection change it hands them all to
 * MainActivity.saveSensorSettings in one call. It keeps no state beyond these references, and the
 * same call runs whichever spinner fired.
 */
package app.obd.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.meldarel.obd.MainActivity;

/** Saves the sensor dialog's settings on every spinner change. */
public final class SpinnerChangeListener implements AdapterView.OnItemSelectedListener {
    /**
     * All references are captured once at construction. The listener must be built after the
     * dialog's controls exist.
     */
    public final GaugeConfig settings;
    public final Spinner unitSpinner;
    public final Spinner rateSpinner;
    public final Spinner modeSpinner;
    public final Spinner portSpinner;
    public final CheckBox soundCheckBox;
    public final CheckBox vibrateCheckBox;
    public final GaugeView settingsHolder;
    public final MainActivity activity;
    public final SeekBar seekBar;

    public SpinnerChangeListener(GaugeConfig settings, Spinner unitSpinner, Spinner rateSpinner,
                                 Spinner modeSpinner, Spinner portSpinner, CheckBox soundCheckBox,
                                 CheckBox vibrateCheckBox, GaugeView settingsHolder,
                                 MainActivity activity, SeekBar seekBar) {
        this.settings = settings;
        this.unitSpinner = unitSpinner;
        this.rateSpinner = rateSpinner;
        this.modeSpinner = modeSpinner;
        this.portSpinner = portSpinner;
        this.soundCheckBox = soundCheckBox;
        this.vibrateCheckBox = vibrateCheckBox;
        this.settingsHolder = settingsHolder;
        this.activity = activity;
        this.seekBar = seekBar;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Arguments are passed in constructor order. The parent, view, position and id are
        // ignored, so the save never depends on which item was picked.
        MainActivity.saveSensorSettings(settings, unitSpinner, rateSpinner, modeSpinner,
                portSpinner, soundCheckBox, vibrateCheckBox, settingsHolder, activity, seekBar);
    }

    /**
     * Clearing the selection saves nothing.
     */
    @Override
    public final void onNothingSelected(AdapterView parent) {}
}
