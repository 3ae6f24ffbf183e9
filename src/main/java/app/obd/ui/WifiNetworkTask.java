/*
 * Runnable that hands the captured NetworkCapabilities to the AutoWifiService's
 * handleCapabilities. Whatever the mode, the same call is made, so the mode only tells instances
 * apart.
 */
package app.obd.ui;

import android.net.NetworkCapabilities;

import com.meldarel.obd.AutoWifiService;

public final class WifiNetworkTask implements Runnable {

    public final int mode;
    public final AutoWifiService first;
    public final NetworkCapabilities second;

    /**
     * Takes the mode as its last argument, after the service and the capabilities.
     */
    public WifiNetworkTask(AutoWifiService autoWifiService, NetworkCapabilities networkCapabilities, int i) {
        this.mode = i;
        this.first = autoWifiService;
        this.second = networkCapabilities;
    }

    public final void run() {
        NetworkCapabilities caps = this.second;
        switch (mode) {
            case 0:
                first.handleCapabilities(caps);
                return;
            default:
                first.handleCapabilities(caps);
                return;
        }
    }
}
