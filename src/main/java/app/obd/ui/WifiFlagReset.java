/*
 * Runnable that clears the wifiTriggered flag on an AutoWifiService; kind makes no difference, and
 * both branches do the same.
 */
package app.obd.ui;

import com.meldarel.obd.AutoWifiService;

public final class WifiFlagReset implements Runnable {
    public final AutoWifiService service;
    public final int kind;

    public WifiFlagReset(AutoWifiService autoWifiService, int i) {
        this.kind = i;
        this.service = autoWifiService;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.service.wifiTriggered = false;
                return;
            default:
                this.service.wifiTriggered = false;
                return;
        }
    }
}
