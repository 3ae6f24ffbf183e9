/*
 * Performs one step of the subscription screen when a() is called, chosen by mode. Mode 0 opens
 * the receipt image picker, modes 1 and 3 open LicenseActivity with "account" and mode 2 opens it
 * with "register". Those three then finish this activity. Mode 4 marks the request as submitted,
 * revalidates the stored key and rebuilds the screen. Any other mode closes the screen once the
 * subscription has become active, or rebuilds it after a submission.
 */
package app.obd.ui;

import com.meldarel.obd.LicenseActivity;
import com.meldarel.obd.SubscribeActivity;
import kotlin.Unit;

public final class SubscribeStep implements u1.a_2 {
    public final int mode;
    public final SubscribeActivity activity;

    public SubscribeStep(SubscribeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final java.lang.Object a() {
        // Mode 3 runs invoke4 and mode 4 runs invoke3, so the helper names do not match the mode
        // numbers.
        switch (this.mode) {
            case 0: {
                return invoke0();
            }
            case 1: {
                return invoke1();
            }
            case 2: {
                return invoke2();
            }
            case 3: {
                return invoke4();
            }
            case 4: {
                return invoke3();
            }
        }
        return invokeDefault();
    }

    private java.lang.Object invoke0() {
        this.activity.pickReceiptImage();
        return Unit.INSTANCE;
    }

    private java.lang.Object invoke1() {
        SubscribeActivity subscribeActivity = this.activity;
        android.content.Intent account = new android.content.Intent(this.activity, LicenseActivity.class).putExtra("account", true);
        subscribeActivity.startActivity(account);
        // Finishing right after starting LicenseActivity removes the subscription screen from the
        // back stack.
        this.activity.finish();
        return Unit.INSTANCE;
    }

    private java.lang.Object invoke2() {
        SubscribeActivity subscribeActivity = this.activity;
        android.content.Intent account = new android.content.Intent(this.activity, LicenseActivity.class).putExtra("register", true);
        subscribeActivity.startActivity(account);
        this.activity.finish();
        return Unit.INSTANCE;
    }

    private java.lang.Object invoke4() {
        SubscribeActivity subscribeActivity = this.activity;
        android.content.Intent account = new android.content.Intent(this.activity, LicenseActivity.class).putExtra("account", true);
        subscribeActivity.startActivity(account);
        this.activity.finish();
        return Unit.INSTANCE;
    }

    private java.lang.Object invoke3() {
        // submitted is set before the rebuild so the new screen reflects it, and so later
        // default-mode calls also rebuild.
        this.activity.submitted = true;
        SubscriptionManager.instance.revalidateStoredKey();
        this.activity.rebuildScreen();
        return Unit.INSTANCE;
    }

    private java.lang.Object invokeDefault() {
        if (this.activity.inactive) {
            SubscriptionManager manager = SubscriptionManager.instance;
            if (SubscriptionManager.isActive() && !this.activity.isFinishing()) {
                android.view.View decorView = this.activity.getWindow().getDecorView();
                // Posting to the decor view runs the finisher on the UI thread after the current
                // work; the isFinishing check keeps it from being posted for an activity that is
                // already closing.
                decorView.post(new SubscribeFinisher(this.activity, 0));
                return Unit.INSTANCE;
            }
        }
        // A closing or destroyed activity is not rebuilt, and without a prior submission nothing
        // happens.
        if (this.activity.submitted && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
            this.activity.rebuildScreen();
        }
        return Unit.INSTANCE;
    }
}
