/*
 * Switches LicenseActivity between its modes when the radio selection changes, then rebuilds its
 * UI.
 */
package app.obd.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.meldarel.obd.LicenseActivity;

public final class LicenseRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final LicenseActivity activity;
    public final RadioButton firstButton;
    public final RadioButton secondButton;

    public LicenseRadioListener(LicenseActivity activity, RadioButton firstButton, RadioButton secondButton) {
        this.activity = activity;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public void onCheckedChanged(RadioGroup group, int id) {
        // registerMode is true only for firstButton and preferAccount only for secondButton; any
        // other id sets both to false.
        this.activity.registerMode = id == this.firstButton.getId();
        this.activity.preferAccount = id == this.secondButton.getId();
        // The message and the three field references are cleared before rebuildUi, so nothing
        // entered in the previous mode carries over.
        this.activity.statusMessage = "";
        this.activity.keyField = null;
        this.activity.usernameField = null;
        this.activity.passwordField = null;
        this.activity.rebuildUi();
    }
}
