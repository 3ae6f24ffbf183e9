package app.obd.ui;

import android.app.Application;

/** Loads the persisted licence state into SubscriptionManager when the app starts. */
public final class SubscriptionStore {
    private SubscriptionStore() {
    }

    /**
     * Restores the last blocking status (saved by applyLock), so the licence screen explains it
     * before the first check answers. It never activates anything.
     */
    public static void init(Application app) {
        String lastLock = SubscriptionManager.getPrefs(app).getString("lastLock", null);
        if (lastLock != null) {
            SubscriptionManager.lastLockReason = lastLock;
            SubscriptionManager.status = lastLock;
        }
    }
}
