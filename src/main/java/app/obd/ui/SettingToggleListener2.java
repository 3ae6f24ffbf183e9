/*
 * Switch handler whose mode decides both what target is and which setting changes. Mode 0 saves
 * the remember-login flag for a LicenseActivity, mode 1 writes faultWatch into a SharedPreferences
 * object, and other modes update a MaintenanceAlertSettingsActivity's profile and resync
 * maintenance notifications.
 */
package app.obd.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.meldarel.obd.LicenseActivity;
import com.meldarel.obd.MainActivity;
import com.meldarel.obd.MaintenanceAlertSettingsActivity;

import java.util.List;

public final class SettingToggleListener2 implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final Object target;

    public SettingToggleListener2(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        Object obj = this.target;
        switch (this.mode) {
            case 0:
                int i = LicenseActivity.ZERO;
                SubscriptionManager.getPrefs((LicenseActivity) obj).edit().putBoolean("rememberLogin", z).apply();
                // Turning the switch off also calls clearLicenseSecrets with the tag Remembered;
                // turning it on only records the flag.
                if (!z) {
                    AssistantHelper.gaugeGrid.clearLicenseSecrets((LicenseActivity) obj, "Remembered");
                    break;
                }
                break;
            case 1:
                List list = MainActivity.PRIMARY_PIDS;
                ((SharedPreferences) obj).edit().putBoolean("faultWatch", z).apply();
                break;
            default:
                int i3 = MaintenanceAlertSettingsActivity.defaultValue;
                Activity activity = (MaintenanceAlertSettingsActivity) obj;
                String stringExtra = activity.getIntent().getStringExtra("profile");
                // A missing profile extra becomes an empty name rather than null; the checked
                // state reaches the profile through LabelFormatter(6, z).
                VehicleProfiles.applyToProfile(activity, stringExtra == null ? "" : stringExtra, new LabelFormatter(6, z));
                // The notification sync is requested only after the profile has been changed.
                AssistantHelper.licenseChecker.syncMaintenanceNotifications(activity, true);
                break;
        }
    }
}
