/*
 * Closes the gauge configuration screen when its dialog is cancelled. Every mode branch finishes
 * the activity in the same way, so the mode value does not change the outcome.
 */
package app.obd.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.meldarel.obd.SingleGaugeConfigActivity;

public final class GaugeConfigCancelListener implements DialogInterface.OnCancelListener {
    public final SingleGaugeConfigActivity activity;
    public final int mode;

    public GaugeConfigCancelListener(SingleGaugeConfigActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Activity activity = this.activity;
        // The shown code calls no setResult before finish.
        switch (this.mode) {
            case 0: {
                int resultCode = SingleGaugeConfigActivity.RESULT_CANCELED;
                activity.finish();
                return;
            }
            case 1: {
                int resultCode = SingleGaugeConfigActivity.RESULT_CANCELED;
                activity.finish();
                return;
            }
            default: {
                int resultCode = SingleGaugeConfigActivity.RESULT_CANCELED;
                activity.finish();
                return;
            }
        }
    }
}
