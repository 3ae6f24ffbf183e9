/*
 * Runnable that delivers a license result. It clears SubscriptionManager.notified, then passes the
 * licensed flag and the address string to the callback. When licensed, it signs in with the name
 * and message strings; otherwise it only calls notifyStateChanged.
 */
package app.obd.ui;

public final class ScanStartTask implements Runnable {
    public final LicenseCallback scanner;
    public final boolean connected;
    public final String address;
    public final String name;
    public final String message;

    public ScanStartTask(LicenseCallback scanner, boolean connected, String address, String name, String message) {
        this.scanner = scanner;
        this.connected = connected;
        this.address = address;
        this.name = name;
        this.message = message;
    }

    @Override
    public final void run() {
        LicenseCallback cb = this.scanner;
        boolean callbackLicensed = this.connected;
        String callbackTrial = this.address;
        String callbackExpiry = this.name;
        String callbackMessage = this.message;
        SubscriptionManager.notified = false;
        cb.c(callbackLicensed, callbackTrial);
        SubscriptionManager manager = SubscriptionManager.INSTANCE;
        if (callbackLicensed) {
            manager.signIn(callbackExpiry, callbackMessage);
        } else {
            SubscriptionManager.notifyStateChanged();
        }
    }
}
