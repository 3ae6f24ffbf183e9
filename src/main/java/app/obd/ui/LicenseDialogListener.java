/*
 * Handles clicks in the license screen's dialogs for one LicenseActivity, choosing behaviour by
 * kind. Kind 0 starts SubscribeActivity, and kind 1 stores a language choice and rebuilds the
 * screen. Every other kind signs out: under the SubscriptionManager.instance lock it clears
 * subscription, entitlement, license and update state plus order leftovers. It then schedules a
 * SubscriptionTask for the previous key and, if a remembered license exists, rebuilds the screen
 * in account mode.
 */
package app.obd.ui;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.meldarel.obd.LicenseActivity;
import com.meldarel.obd.SubscribeActivity;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

// Dialog handler for the license screen: 0 opens the subscription screen, 1 switches the language, others sign out.
public final class LicenseDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final LicenseActivity activity;

    public LicenseDialogListener(LicenseActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        boolean z = false;
        switch (this.kind) {
            case 1:
                LicenseActivity licenseActivity = this.activity;
                int i2 = LicenseActivity.ZERO;
                // The clicked position selects the language: position 1 turns translationEnabled
                // on, and any other position turns it off. The choice is saved under "english"
                // before the dialog closes and the UI is rebuilt with it.
                if (i == 1) {
                    z = true;
                }
                Translator.translationEnabled = z;
                VehicleProfiles.getPrefs(licenseActivity).edit().putBoolean("english", Translator.translationEnabled).apply();
                dialogInterface.dismiss();
                licenseActivity.rebuildUi();
                return;
            default:
                LicenseActivity licenseActivity2 = this.activity;
                int i3 = LicenseActivity.ZERO;
                SubscriptionManager subscriptionManager = SubscriptionManager.instance;
                // The active key is read before the locked block sets it to null, so the
                // SubscriptionTask started afterwards still receives the key that was in use.
                String str = SubscriptionManager.activeKey;
                AssistantHelper assistantHelper2;
                // All resets run while holding SubscriptionManager.instance's monitor, so code
                // synchronized on it sees either the old state or the fully cleared one.
                // requestCounter is raised first.
                synchronized (subscriptionManager) {
                    SubscriptionManager.requestCounter++;
                    SubscriptionManager.activeKey = null;
                    SubscriptionManager.activated = false;
                    SubscriptionManager.offline = false;
                    AssistantHelper assistantHelper = AssistantHelper.engineSection;
                    Application application = SubscriptionManager.app;
                    // SubscriptionManager.app must already be set; each read of it here throws
                    // through throwUninitializedPropertyAccessException when it is null.
                    if (application == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("app");
                        throw null;
                    }
                    assistantHelper.clearOfflineEntitlement(application);
                    SubscriptionManager.requesting = false;
                    SubscriptionManager.status = "ACTIVATION_REQUIRED";
                    SubscriptionManager.account = "";
                    SubscriptionManager.remainingText = "";
                    Application application2 = SubscriptionManager.app;
                    if (application2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("app");
                        throw null;
                    }
                    SubscriptionManager.getPrefs(application2).edit().remove("expiredAt").apply();
                    assistantHelper2 = AssistantHelper.faultSection;
                    Application application3 = SubscriptionManager.app;
                    if (application3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("app");
                        throw null;
                    }
                    assistantHelper2.clearLicenseSecrets(application3, "");
                    UpdateManager updateManager = UpdateManager.instance;
                    Application application4 = SubscriptionManager.app;
                    if (application4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("app");
                        throw null;
                    }
                    UpdateManager.reset(application4);
                    Context context = SubscriptionManager.app;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("app");
                        throw null;
                    }
                    // The cached "order-receipt.jpg" file and the private "order-draft"
                    // preferences are wiped too, so no unfinished order data survives the
                    // sign-out.
                    File cacheDir = context.getCacheDir();
                    new File(cacheDir, "order-receipt.jpg").delete();
                    context.getSharedPreferences("order-draft", 0).edit().clear().apply();
                    // ActionTask2(10) is queued on mainHandler rather than run here, while
                    // notifyStateChanged is called before the lock is released.
                    SubscriptionManager.mainHandler.post(new ActionTask2(10));
                    SubscriptionManager.notifyStateChanged();
                }
                // Submitted after the synchronized block ends, so the lock is not held while the
                // task is handed to the executor.
                SubscriptionManager.executor.execute(new SubscriptionTask(str, 3));
                // assistantHelper2 is the AssistantHelper.faultSection taken inside the lock. Only
                // with remember-login on and a remembered license found does the screen switch to
                // account mode with registration off and rebuild; otherwise nothing more happens
                // here.
                if (licenseActivity2.isRememberLogin() && assistantHelper2.loadRememberedLicense(licenseActivity2) != null) {
                    licenseActivity2.preferAccount = true;
                    licenseActivity2.registerMode = false;
                    licenseActivity2.rebuildUi();
                    return;
                }
                return;
            case 0:
                LicenseActivity licenseActivity3 = this.activity;
                int i4 = LicenseActivity.ZERO;
                licenseActivity3.startActivity(new Intent(licenseActivity3, (Class<?>) SubscribeActivity.class));
                return;
        }
    }
}
