/*
 * Runnable that acts on the subscribe screen: mode 0 closes it, skipping the finish call if it is
 * already finishing, and any other mode calls rebuildScreen.
 */
package app.obd.ui;

import com.meldarel.obd.SubscribeActivity;

public final class SubscribeFinisher implements Runnable {

    public final int mode;
    public final SubscribeActivity activity;

    public SubscribeFinisher(SubscribeActivity subscribeActivity, int i) {
        this.mode = i;
        this.activity = subscribeActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SubscribeActivity subscribeActivity = this.activity;
        switch (this.mode) {
            case 0:
                int i = SubscribeActivity.defaultCode;
                // The isFinishing check stops a repeated run of this task from finishing the
                // activity twice.
                if (!subscribeActivity.isFinishing()) {
                    subscribeActivity.finish();
                    break;
                }
                break;
            default:
                int i2 = SubscribeActivity.defaultCode;
                subscribeActivity.rebuildScreen();
                break;
        }
    }
}
