/*
 * Runs one of two restore steps, chosen by `kind`, which the constructor sets. Both constructors
 * take the same three types, and only the argument order tells kind 0 from kind 1. Kind 0 closes
 * the current dialog and asks for confirmation, handing the backup to DialogClickHandler2 on
 * Restore. Kind 1 restores on whichever thread runs it and reports success or failure by posting
 * to the activity's main handler.
 */
package app.obd.ui;

import android.app.AlertDialog;

import com.meldarel.obd.MainActivity;

import app.core.BackupFilesKt;

/**
 * Backup restore steps. `kind` 0 asks for confirmation, `kind` 1 restores off the main thread and
 * posts the result back to the main handler.
 */
public final class RestoreRunnable implements Runnable {
    public RestoreRunnable(AlertDialog moreDialog, MainActivity updateFile, PreparedSettings checkResult) {
        this.kind = 0;
        this.dialog = moreDialog; this.activity = updateFile; this.settings = checkResult;
    }

    public RestoreRunnable(MainActivity this_, PreparedSettings activity, AlertDialog file) {
        this.kind = 1;
        this.activity = this_; this.settings = activity; this.dialog = file;
    }

    public final int kind;
    public final AlertDialog dialog;
    public final MainActivity activity;
    public final PreparedSettings settings;

    @Override public void run() {
        switch (kind) {
            case 0: { // confirm replacing the current settings with the selected backup
                AlertDialog dialog = this.dialog;
                MainActivity updateFile = this.activity;
                PreparedSettings activity = this.settings;
                // The earlier dialog closes before the confirmation opens, so only the
                // confirmation is shown; cancelling it restores nothing.
                dialog.dismiss();
                new AlertDialog.Builder(updateFile)
                        .setTitle(Translator.translationEnabled ? "Replace current settings?"
                                : "\u0627\u0633\u062a\u0628\u062f\u0627\u0644 \u0627\u0644\u0625\u0639\u062f\u0627\u062f\u0627\u062a \u0627\u0644\u062d\u0627\u0644\u064a\u0629\u061f")
                        .setMessage(Translator.translationEnabled
                                ? "This restores the selected backup and replaces current profiles, settings and history. Android permissions must be granted again if needed."
                                : "\u0633\u064a\u062a\u0645 \u0627\u0633\u062a\u0639\u0627\u062f\u0629 \u0627\u0644\u0646\u0633\u062e\u0629 \u0627\u0644\u0645\u062e\u062a\u0627\u0631\u0629 \u0648\u0627\u0633\u062a\u0628\u062f\u0627\u0644 \u0627\u0644\u0645\u0644\u0641\u0627\u062a \u0648\u0627\u0644\u0625\u0639\u062f\u0627\u062f\u0627\u062a \u0648\u0627\u0644\u0633\u062c\u0644\u0627\u062a \u0627\u0644\u062d\u0627\u0644\u064a\u0629. \u0623\u0630\u0648\u0646\u0627\u062a \u0623\u0646\u062f\u0631\u0648\u064a\u062f \u062a\u064f\u0645\u0646\u062d \u0645\u0646 \u0627\u0644\u0647\u0627\u062a\u0641 \u0639\u0646\u062f \u0627\u0644\u062d\u0627\u062c\u0629.")
                        .setPositiveButton(Translator.translationEnabled ? "Restore" : "\u0627\u0633\u062a\u0639\u0627\u062f\u0629",
                                new DialogClickHandler2(updateFile, 6, activity)
                        )
                        .setNegativeButton(Translator.translate("\u0625\u0644\u063a\u0627\u0621"), null).show();
                return;
            }
            default: { // restore off the main thread, completion back on the main handler
                MainActivity this_ = this.activity;
                PreparedSettings activity = this.settings;
                AlertDialog file = this.dialog;
                try {
                    // The restore runs on the calling thread, so this kind belongs off the main
                    // thread; results go through mainHandler.post because views may be touched
                    // only on the main thread.
                    BackupFilesKt.restoreBackup(this_, activity);
                    this_.mainHandler.post(new DialogRunnable(file, this_, 1));
                } catch (Exception e) {
                    this_.mainHandler.post(new BackupResultRunnable(file, this_, e, 1));
                }
                return;
            }
        }
    }
}
