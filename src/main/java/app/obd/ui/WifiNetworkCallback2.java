package app.obd.ui;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.meldarel.obd.AutoWifiService;
import kotlin.jvm.internal.Intrinsics;

/**
 * Both callbacks only post work to service.handler, so service state changes on that handler's
 * thread rather than on the callback's.
 */
public final class WifiNetworkCallback2 extends ConnectivityManager.NetworkCallback {
    public final AutoWifiService service;

    public WifiNetworkCallback2(AutoWifiService service) {
        this.service = service;
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        Intrinsics.checkNotNullParameter(network, "network");
        Intrinsics.checkNotNullParameter(networkCapabilities, "caps");
        AutoWifiService autoWifiService = this.service;
        autoWifiService.handler.post(new WifiNetworkTask(autoWifiService, networkCapabilities, 1));
    }

    @Override
    public void onLost(Network network) {
        Intrinsics.checkNotNullParameter(network, "network");
        AutoWifiService autoWifiService = this.service;
        autoWifiService.handler.post(new WifiFlagReset(autoWifiService, 1));
    }
}
