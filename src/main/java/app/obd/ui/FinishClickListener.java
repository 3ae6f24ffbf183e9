/*
 * Closes a SingleGaugeConfigActivity when a dialog button is clicked. Every value of which and
 * every clicked button lead to finish, so the stored index does not change the outcome.
 */
package app.obd.ui;

import android.content.DialogInterface;

import com.meldarel.obd.SingleGaugeConfigActivity;

public final class FinishClickListener implements DialogInterface.OnClickListener {
    public final int which;
    public final SingleGaugeConfigActivity activity;

    public FinishClickListener(SingleGaugeConfigActivity singleGaugeConfigActivity, int i) {
        this.which = i;
        this.activity = singleGaugeConfigActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.which) {
            case 0:
                this.activity.finish();
                return;
            case 1:
                this.activity.finish();
                return;
            default:
                this.activity.finish();
                return;
        }
    }
}
