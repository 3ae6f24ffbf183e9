/*
 * Relays network callbacks to AutoWifiService by posting work onto its handler rather than acting
 * on the callback thread. A capability change posts a WifiNetworkTask carrying the new
 * capabilities, and loss of the network posts a WifiFlagReset.
 */
package app.obd.ui;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.meldarel.obd.AutoWifiService;
import kotlin.jvm.internal.Intrinsics;

public final class WifiNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final AutoWifiService service;

    public WifiNetworkCallback(AutoWifiService service) {
        // flag 1: include location info in the capabilities
        super(1);
        this.service = service;
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities caps) {
        // Null arguments are rejected before anything is posted.
        Intrinsics.checkNotNullParameter(network, "network");
        Intrinsics.checkNotNullParameter(caps, "caps");
        AutoWifiService service = this.service;
        service.handler.post(new WifiNetworkTask(service, caps, 0));
    }

    @Override
    public final void onLost(Network network) {
        Intrinsics.checkNotNullParameter(network, "network");
        AutoWifiService service = this.service;
        service.handler.post(new WifiFlagReset(service, 0));
    }
}
