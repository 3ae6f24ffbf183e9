/*
 * Runs one license sign-in or verification and applies the result to the shared
 * SubscriptionManager state. With credentials it calls LicenseApi.login; without them it calls
 * activateOrVerify for the account. Each state change happens inside a block synchronized on
 * SubscriptionManager.INSTANCE, and only while this task's generation still equals requestCounter,
 * so a task that finishes after a newer request changes nothing. Success records the grant and
 * clears trial and lock prefs; failure picks a lock reason by exception type. The finally block
 * clears requesting for the current generation.
 */
package app.obd.ui;

import android.os.SystemClock;

import app.core.PanelNotices;
import app.update.BackgroundTask2;

import java.io.IOException;
import java.util.List;
import kotlin.Pair;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class LoginTask implements Runnable {
    /**
     * Read as two Strings, passed to login as its first and second arguments. When null, the
     * activateOrVerify path is used instead.
     */
    public final Pair credentials;
    public final String account;
    public final boolean login;
    public final int generation;
    /**
     * When true, the three credential-error codes reach applyLock with false as its second
     * argument.
     */
    public final boolean retryOnInvalid;

    public LoginTask(Pair credentials, String account, boolean login, int generation, boolean retryOnInvalid) {
        this.credentials = credentials;
        this.account = account;
        this.login = login;
        this.generation = generation;
        this.retryOnInvalid = retryOnInvalid;
    }

    @Override
    public final void run() {
        Pair pair = this.credentials;
        String account = this.account;
        boolean login = this.login;
        int generation = this.generation;
        boolean retryOnInvalid = this.retryOnInvalid;
        try {
            // Either call may throw. Any exception skips all success updates and goes to the catch
            // block.
            Grant grant = pair != null ? LicenseApi.login((String) pair.getFirst(), (String) pair.getSecond(), SubscriptionManager.getDeviceId(SubscriptionManager.app)) : LicenseApi.activateOrVerify(account, SubscriptionManager.getDeviceId(SubscriptionManager.app), login);
            synchronized (SubscriptionManager.INSTANCE) {
                // A newer request supersedes this one; only the latest may change state.
                if (generation == SubscriptionManager.requestCounter) {
                    if (login) {
                        AssistantHelper.faultSection.saveSecret(SubscriptionManager.app, account, "");
                    }
                    SubscriptionManager.activeKey = grant.session;
                    PanelNotices.showNotices(SubscriptionManager.app, grant.announcement, grant.notice, (List) grant.slides);
                    SubscriptionManager.account = grant.expiry;
                    SubscriptionManager.remainingText = "";
                    // Must be computed before the prefs edit on the next line, because that edit
                    // removes "lastLock".
                    boolean hadLock = SubscriptionManager.lastLockReason != null || SubscriptionManager.getPrefs(SubscriptionManager.app).contains("lastLock");
                    // trialUntil selects the flags: 0 gives sessionTrial false and paidSeen true,
                    // a positive value gives sessionTrial true and paidSeen false. A negative
                    // value sets both flags false.
                    SubscriptionManager.getPrefs(SubscriptionManager.app).edit().remove("trialKey").remove("trialAccount").putLong("trialEnd", grant.trialUntil).putBoolean("sessionTrial", grant.trialUntil > 0).putBoolean("paidSeen", grant.trialUntil == 0).remove("expiredAt").remove("lastLock").apply();
                    AssistantHelper entitlement = AssistantHelper.entitlement;
                    // Read before refreshEntitlement so that previousExpiry and newExpiry bracket
                    // the refresh for the comparison below.
                    long previousExpiry = entitlement.getExpiryMillis(SubscriptionManager.app);
                    SubscriptionManager.lastLockReason = null;
                    entitlement.refreshEntitlement(SubscriptionManager.app, SubscriptionManager.account);
                    SubscriptionManager.activated = true;
                    SubscriptionManager.offline = false;
                    SubscriptionManager.statusMessage = "";
                    SubscriptionManager.status = "ACTIVE";
                    SubscriptionManager.nextCheckAt = System.currentTimeMillis();
                    // Measured on elapsedRealtime, so wall-clock changes do not move it. Example:
                    // 30000 ms after the current uptime.
                    SubscriptionManager.retryAt = SystemClock.elapsedRealtime() + 30000;
                    SubscriptionManager.periodicCheckAt = Long.MAX_VALUE;
                    ImportantPopupManager.mainHandler.post(new BackgroundTask2(SubscriptionManager.app.getApplicationContext(), 4));
                    long newExpiry = entitlement.getExpiryMillis(SubscriptionManager.app);
                    // The "works again" popup appears only when announceRenewal returns false, a
                    // lock existed beforehand, and the new expiry lies in the future. Its key
                    // includes the expiry value.
                    if (!SubscriptionManager.announceRenewal(previousExpiry, newExpiry) && hadLock && newExpiry > System.currentTimeMillis()) {
                        ImportantPopupManager.postDefaultPopup(SubscriptionManager.app, "back:" + newExpiry, SubscriptionManager.localize("عاد اشتراكك للعمل ✓", "Your subscription works again ✓"), SubscriptionManager.describeExpiry(newExpiry));
                    }
                    AssistantHelper.licenseLog.appendLicenseLog(SubscriptionManager.app, login ? "carmate-login" : "carmate-verify", "OK", "", SubscriptionManager.account);
                    UpdateManager.instance.checkForUpdates(SubscriptionManager.app, false, false);
                    if (login) {
                        SubscriptionManager.mainHandler.post(new ActionTask2(7));
                    }
                }
            }
        } catch (Exception e) {
            // Repeats the generation check, so a superseded request's failure leaves the newer
            // request's state untouched.
            synchronized (SubscriptionManager.INSTANCE) {
                if (generation == SubscriptionManager.requestCounter) {
                    SubscriptionManager.activeKey = null;
                    // One minute ahead on the uptime clock.
                    SubscriptionManager.nextRetryAt = SystemClock.elapsedRealtime() + 60000;
                    if (e instanceof DetailedException) {
                        SubscriptionManager.statusMessage = ((DetailedException) e).detail;
                        if (pair != null && Intrinsics.areEqual(((DetailedException) e).message, "EXPIRED")) {
                            AssistantHelper.faultSection.saveSecret(SubscriptionManager.app, account, "");
                        }
                        // The second argument is false only when retryOnInvalid is set and the
                        // message is one of the three credential codes. For example,
                        // "INVALID_PASSWORD" with retryOnInvalid true gives false, while "EXPIRED"
                        // gives true.
                        SubscriptionManager.applyLock(((DetailedException) e).message, !retryOnInvalid || !SetsKt.setOf(new String[]{"INVALID_CREDENTIALS", "INVALID_PASSWORD", "USER_NOT_FOUND"}).contains(((DetailedException) e).message));
                    } else if (e instanceof IOException) {
                        // An I/O failure locks with NETWORK_LOST only if tryOfflineAllowance
                        // returns false.
                        if (!SubscriptionManager.tryOfflineAllowance()) {
                            SubscriptionManager.applyLock("NETWORK_LOST", true);
                        }
                    } else {
                        // Any other exception, including runtime ones, locks with SECURITY_ERROR.
                        SubscriptionManager.applyLock("SECURITY_ERROR", true);
                    }
                }
            }
        } finally {
            // Runs after either path. A stale task leaves requesting alone because the newer
            // request still owns it.
            synchronized (SubscriptionManager.INSTANCE) {
                if (generation == SubscriptionManager.requestCounter) {
                    SubscriptionManager.requesting = false;
                    SubscriptionManager.notifyStateChanged();
                }
            }
        }
    }
}
