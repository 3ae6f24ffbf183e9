package app.obd.ui;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.meldarel.obd.AutoWifiService;

/**
 * Callback work is re-posted to the service's handler instead of running on the callback's own
 * thread.
 */
public final class WifiNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final AutoWifiService service;

    public WifiNetworkCallback(AutoWifiService service) {
        // flag 1: include location info in the capabilities
        super(1);
        this.service = service;
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities caps) {
        v1.i_2.f(network, "network");
        v1.i_2.f(caps, "caps");
        AutoWifiService service = this.service;
        service.handler.post(new WifiNetworkTask(service, caps, 0));
    }

    @Override
    public final void onLost(Network network) {
        v1.i_2.f(network, "network");
        AutoWifiService service = this.service;
        // Losing the network is handled by a separate reset task, posted through the same handler
        // so it runs in order after earlier capability updates.
        service.handler.post(new WifiFlagReset(service, 0));
    }
}
