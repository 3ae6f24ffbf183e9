/*
 * Dialog dismiss handler for MainActivity, chosen by kind. Kind 0 drops the pending
 * soundPickConsumer and clears the sound preview; every other kind calls stopBleScan. Either way
 * the activity's state is reset when the dialog closes, whatever way it was closed.
 */
package app.obd.ui;

import android.content.DialogInterface;

import com.meldarel.obd.MainActivity;

import java.util.List;

public final class MainDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final MainActivity activity;

    public MainDismissListener(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.soundPickConsumer = null;
                activity.getSoundPreview().clear();
                return;
            default:
                List list = MainActivity.PRIMARY_PIDS;
                activity.stopBleScan();
                return;
        }
    }
}
