/*
 * Function0 factory for AutoWifiService. Kind 0 returns the ConnectivityManager system service.
 * Any other kind builds a network callback bound to the service: WifiNetworkCallback on API 31 and
 * above, WifiNetworkCallback2 below that.
 */
package app.obd.ui;

import android.net.ConnectivityManager;
import android.os.Build;

import com.meldarel.obd.AutoWifiService;

public final class NetworkServiceFactory implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final AutoWifiService service;

    public NetworkServiceFactory(AutoWifiService service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                int defaultValue = AutoWifiService.DEFAULT_VALUE;
                return this.service.getSystemService(ConnectivityManager.class);
            }
            default: {
                int defaultValue = AutoWifiService.DEFAULT_VALUE;
                // The SDK check runs on each invoke, so every call builds a new callback object.
                return Build.VERSION.SDK_INT >= 31
                    ? new WifiNetworkCallback(this.service)
                    : new WifiNetworkCallback2(this.service);
            }
        }
    }
}
