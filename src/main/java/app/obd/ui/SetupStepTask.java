/*
 * Advances the setup sequence of a SetupActivity. Mode 1 first sets requestAllPending and clears
 * requestedSteps, so the next step starts with an empty request record. Mode 0 and any other value
 * only call runNextStep.
 */
package app.obd.ui;

import com.meldarel.obd.SetupActivity;

public final class SetupStepTask implements Runnable {
    public final int mode;
    public final SetupActivity activity;

    public SetupStepTask(SetupActivity setupActivity, int i) {
        this.mode = i;
        this.activity = setupActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SetupActivity setupActivity = this.activity;
        switch (this.mode) {
            case 0:
                int i = SetupActivity.ZERO;
                setupActivity.runNextStep();
                return;
            case 1:
                int i2 = SetupActivity.ZERO;
                setupActivity.requestAllPending = true;
                setupActivity.requestedSteps.clear();
                setupActivity.runNextStep();
                return;
            default:
                int i3 = SetupActivity.ZERO;
                setupActivity.runNextStep();
                return;
        }
    }
}
