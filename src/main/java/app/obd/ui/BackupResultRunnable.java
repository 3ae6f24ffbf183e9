/*
 * Runs after a backup or restore fails. It closes the progress dialog and shows a failure message
 * in both Arabic and English. Kind 0 means backup; any other value means restore.
 * ErrorMessages.userMessage builds the text from the two fixed messages and the exception.
 */
package app.obd.ui;

import android.app.AlertDialog;

import com.meldarel.obd.MainActivity;

import java.util.List;

import text.TextPattern;

public final class BackupResultRunnable implements Runnable {
    public final MainActivity activity;
    public final Exception error;
    public final AlertDialog dialog;
    public final int kind;

    public BackupResultRunnable(AlertDialog alertDialog, MainActivity activity, Exception exc, int i) {
        this.kind = i;
        this.dialog = alertDialog;
        this.activity = activity;
        this.error = exc;
    }

    /**
     * It dismisses one dialog and opens another, so it must run on the UI thread.
     */
    @Override
    public final void run() {
        MainActivity activity = this.activity;
        AlertDialog alertDialog = this.dialog;
        Exception exc = this.error;
        switch (this.kind) {
            case 0:
                List list = MainActivity.MIN_PROBABLE_SCORE;
                alertDialog.dismiss();
                TextPattern pattern = ErrorMessages.arabicPattern;
                activity.showMessageDialog(ErrorMessages.userMessage("تعذر تنفيذ النسخة الاحتياطية", "Backup failed", exc));
                break;
            default:
                List list2 = MainActivity.MIN_PROBABLE_SCORE;
                alertDialog.dismiss();
                TextPattern pattern2 = ErrorMessages.arabicPattern;
                activity.showMessageDialog(ErrorMessages.userMessage("تعذرت استعادة النسخة الاحتياطية", "Restore failed", exc));
                break;
        }
    }
}
