/*
 * Dialog button listener that, depending on mode, opens the system internal storage settings
 * screen (mode 0) or LicenseActivity with the boolean extra "manage" set to true (any other mode).
 * The button pressed is not considered.
 */
package app.obd.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.meldarel.obd.LicenseActivity;

public final class SettingsClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int mode;

    public SettingsClickListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                Activity activity = this.activity;
                // Any failure to start the settings screen, such as no activity handling that
                // action, is ignored, so the click just closes the dialog.
                try {
                    activity.startActivity(new Intent("android.settings.INTERNAL_STORAGE_SETTINGS"));
                    return;
                } catch (Exception ignored) {
                    return;
                }
            default:
                Activity licenseHost = this.activity;
                licenseHost.startActivity(new Intent(licenseHost, (Class<?>) LicenseActivity.class).putExtra("manage", true));
                return;
        }
    }
}
