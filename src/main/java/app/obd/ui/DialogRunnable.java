/*
 * Runs one of two UI steps, chosen by mode, that close a progress dialog owned by MainActivity.
 * Mode 0 dismisses it and reports a saved backup. Any other mode dismisses it, reloads the
 * profiles and the demo flag, and then recreates the activity.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.app.Dialog;

import com.meldarel.obd.MainActivity;

import java.util.List;

public final class DialogRunnable implements Runnable {
    /**
     * The value 0 selects the backup-finished step; all other values select the restore-finished
     * step.
     */
    public final int mode;
    public final AlertDialog dialog;
    public final MainActivity activity;

    public DialogRunnable(AlertDialog dialog, MainActivity activity, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // MainActivity - backup dismisser
                Dialog progress = dialog;
                MainActivity host = this.activity;
                List companion = MainActivity.PRIMARY_PIDS;
                progress.dismiss();
                boolean english = Localizer.translationEnabled;
                // Shows the English text when Localizer.translationEnabled is set, and the other
                // localized string otherwise.
                host.showMessageDialog(Localizer.translationEnabled ? "Backup saved"
                        : "\u062a\u0645 \u062d\u0641\u0638 \u0627\u0644\u0646\u0633\u062e\u0629 \u0627\u0644\u0627\u062d\u062a\u064a\u0627\u0637\u064a\u0629");
                return;
            }
            default: {
                List companion2 = MainActivity.PRIMARY_PIDS;
                // MainActivity - dismiss "Restoring" then recreate
                dialog.dismiss();
                // The restored profiles and demo flag are read back first, so the save on the
                // way out of recreate keeps them.
                activity.loadProfiles();
                // demo reads as false when the preference has never been written.
                activity.demoMode = activity.getPrefs().getBoolean("demo", false);
                activity.recreate();
            }
        }
    }
}
