/*
 * Acts on a dialog button according to which. Cases 0 and 1 enable the location requirement, case
 * 2 mutes reminders for the currently missing permissions, case 3 asks the activity to pick an
 * address, and any other value opens the system file picker.
 */
package app.obd.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.meldarel.obd.MainActivity;

import app.core.MissingPermissions;

public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final int which;
    public final boolean enabled;
    public final MainActivity activity;

    /**
     * enabled goes to enableRequirement in cases 0 and 1 and chooses English text in cases 2 and 4.
     */
    public PermissionDialogListener(MainActivity mainActivity, boolean enabled, int i) {
        this.which = i;
        this.activity = mainActivity;
        this.enabled = enabled;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.which) {
            case 0:
                MainActivity.enableRequirement(this.activity, "location", this.enabled);
                return;
            case 1:
                MainActivity.enableRequirement(this.activity, "location", this.enabled);
                return;
            case 2:
                // The names of permissions missing at click time are saved under
                // permissionsMutedV1, replacing any earlier set. Permissions that go missing later
                // are therefore not in the muted set.
                VehicleProfiles.getPrefs(this.activity).edit().putStringSet("permissionsMutedV1", MissingPermissions.getMissingNames(this.activity)).apply();
                // Confirms the mute in English or Arabic, then rerenders so the page reflects the
                // saved set.
                this.activity.showMessageDialog(this.enabled ? "No more reminders for these permissions. You can turn them back on in Permissions." : "لن يتم التذكير بهذه الأذونات. يمكنك إعادة التذكير من قسم الأذونات.");
                this.activity.renderPage();
                return;
            case 3:
                // Case 3 builds a SettingsPanels from the activity, enabled and 5, and hands it to
                // pickAddress.
                this.activity.pickAddress(new SettingsPanels(this.activity, this.enabled, 5));
                return;
            default:
                try {
                    // Any openable file type may be chosen. Request code 132 identifies this
                    // result when it returns to the activity.
                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                    intent.setType("*/*");
                    intent.addCategory("android.intent.category.OPENABLE");
                    this.activity.startActivityForResult(intent, 132);
                    return;
                } catch (Exception e) {
                    this.activity.showMessageDialog(this.enabled ? "File picker unavailable" : "تعذر فتح اختيار الملفات");
                    return;
                }
        }
    }
}
