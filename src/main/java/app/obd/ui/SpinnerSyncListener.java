/*
 * Selection listener that runs when a preset is picked in one spinner. It copies that preset's
 * GaugeConfig style, color, theme and decimals into four other spinners.
 */
package app.obd.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.ArrayList;
import kotlin.Pair;

public final class SpinnerSyncListener implements AdapterView.OnItemSelectedListener {

    public final ArrayList profiles;

    public final Spinner primarySpinner;

    public final Spinner secondarySpinner;

    public final Spinner tertiarySpinner;

    public final Spinner quaternarySpinner;

    public SpinnerSyncListener(ArrayList profiles, Spinner primarySpinner, Spinner secondarySpinner, Spinner tertiarySpinner, Spinner quaternarySpinner) {
        this.profiles = profiles;
        this.primarySpinner = primarySpinner;
        this.secondarySpinner = secondarySpinner;
        this.tertiarySpinner = tertiarySpinner;
        this.quaternarySpinner = quaternarySpinner;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        // Position 0 is not a preset and changes nothing. Any other position i reads profiles[i -
        // 1], so the list is offset by one entry.
        if (i == 0) {
            return;
        }
        // Each profiles entry is a Pair whose second value is the GaugeConfig.
        GaugeConfig gaugeConfig = (GaugeConfig) ((Pair) this.profiles.get(i - 1)).getSecond();
        this.primarySpinner.setSelection(gaugeConfig.style);
        this.secondarySpinner.setSelection(gaugeConfig.color);
        this.tertiarySpinner.setSelection(gaugeConfig.theme);
        // Decimals are shifted by one into spinner positions; for example, decimals 2 selects
        // position 3.
        this.quaternarySpinner.setSelection(gaugeConfig.decimals + 1);
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
