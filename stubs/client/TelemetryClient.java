// Stand-in for the Play services telemetry logging client. It sends nothing off this machine.
package client;

import android.content.Context;
import api.Handled;
import telemetry.AlertStore;

public final class TelemetryClient {
    public static final Object API = new Object();

    public TelemetryClient(Context context, Object api, AlertStore options, Handled settings) {
    }
}
