/*
 * Once the dialog is shown, gives its positive button a HealthLimitsSaver built from the stored
 * code, dialog, activity, tag and params.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.meldarel.obd.MainActivity;

import java.util.LinkedHashMap;
import java.util.List;

public final class ButtonShowListener implements DialogInterface.OnShowListener {
    public final int code;
    public final AlertDialog dialog;
    public final MainActivity activity;
    public final LinkedHashMap params;
    public final String tag;

    public ButtonShowListener(int i, AlertDialog alertDialog, MainActivity mainActivity, String str, LinkedHashMap linkedHashMap) {
        this.dialog = alertDialog;
        this.activity = mainActivity;
        this.params = linkedHashMap;
        this.code = i;
        this.tag = str;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        List list = MainActivity.PRIMARY_PIDS;
        // The dialog's buttons exist only after show, which is why this runs in onShow. A listener
        // set directly on the button replaces the dialog's own handler, so a positive click no
        // longer dismisses the dialog automatically.
        this.dialog.getButton(-1).setOnClickListener(new HealthLimitsSaver(this.code, this.dialog, this.activity, this.tag, this.params));
    }
}
