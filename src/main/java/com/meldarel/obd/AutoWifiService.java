/*
 * A foreground service that watches Wi-Fi networks and starts the saved "wifiProfile" when the
 * device joins the SSID stored in "triggerWifi". onCreate posts the ongoing notification and
 * registers a Wi-Fi network callback. onStartCommand handles the stop and configure actions and
 * then checks every current network. handleCapabilities holds the matching logic. The
 * wifiTriggered flag, shared across calls, makes sure that one arrival at the trigger network
 * starts the profile only once.
 */
package com.meldarel.obd;

import kotlin.text.StringsKt;
import text.StringUtils;

import app.obd.ui.AppState;
import app.obd.ui.GaugeIntents;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.Translator;
import app.obd.ui.VehicleProfiles;
import app.obd.ui.NetworkServiceFactory;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.TransportInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import Models.LazyValue;

import kotlin.jvm.internal.Intrinsics;

import app.core.AutoConnect;
import app.core.NotificationHelper;

public final class AutoWifiService extends Service {
    public static final int DEFAULT_VALUE;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set when the profile is started for the trigger network. Cleared when a different named
     * Wi-Fi network is seen, or when a "configure" start arrives. This re-arms the trigger.
     */
    public boolean wifiTriggered;
    public final LazyValue connectivityManager = new LazyValue(new NetworkServiceFactory(this, 0));
    public final LazyValue networkCallback = new LazyValue(new NetworkServiceFactory(this, 1));

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Called with each network's capabilities. Turning off autoWifi stops the service the next
     * time this runs. Transport 1 is TRANSPORT_WIFI, so other networks are ignored.
     */
    public final void handleCapabilities(NetworkCapabilities networkCapabilities) {
        SharedPreferences openProfilePrefs = VehicleProfiles.getPrefs(this);
        if (!openProfilePrefs.getBoolean("autoWifi", false)) {
            stopSelf();
        } else if (networkCapabilities.hasTransport(1)) {
            WifiInfo wifiInfo = null;
            // Reading the SSID from transport info needs API 29. Below that, wifiInfo stays null
            // and the legacy path is used.
            if (Build.VERSION.SDK_INT >= 29) {
                TransportInfo transportInfo = networkCapabilities.getTransportInfo();
                if (transportInfo instanceof WifiInfo) {
                    wifiInfo = (WifiInfo) transportInfo;
                }
            }
            String ssid = wifiInfo != null ? wifiInfo.getSSID() : null;
            // Fall back to the legacy connection info when the transport info has no SSID
            if (ssid == null) {
                WifiInfo connectionInfo = getSystemService(WifiManager.class).getConnectionInfo();
                if (connectionInfo != null) {
                    ssid = connectionInfo.getSSID();
                }
            }
            String normalizedSsid;
            if (ssid == null) {
                normalizedSsid = null;
            } else {
                normalizedSsid = StringUtils.normalize(ssid);
            }
            // Blank SSIDs and the platform placeholder "<unknown ssid>" are dropped without
            // touching wifiTriggered, so an unreadable SSID neither fires nor re-arms the trigger.
            if (normalizedSsid == null || StringsKt.isBlank(normalizedSsid) || normalizedSsid.equals("<unknown ssid>")) {
                return;
            }
            boolean equals = normalizedSsid.equals(openProfilePrefs.getString("triggerWifi", ""));
            // The profile starts only on the first match, and only while no session or socket is
            // open. A match while connected leaves wifiTriggered false, so the profile can still
            // start later.
            if (equals && !this.wifiTriggered && AppState.session == null && AppState.socket == null) {
                this.wifiTriggered = true;
                int intValue = AutoLaunch.DEFAULT_VALUE;
                String string = openProfilePrefs.getString("wifiProfile", "");
                AutoConnect.startSavedProfile(this, string == null ? "" : string);
            } else if (!equals) {
                this.wifiTriggered = false;
            }
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        SubscriptionManager subscriptionManager = SubscriptionManager.INSTANCE;
        // Without an active subscription, the service stops before it posts a notification or
        // registers anything.
        if (!SubscriptionManager.isActive()) {
            stopSelf();
            return;
        }
        NotificationHelper.createNotificationChannels(this);
        try {
            // The stop action sends this service a "stop" intent. The flags are
            // FLAG_UPDATE_CURRENT combined with FLAG_IMMUTABLE.
            PendingIntent service = PendingIntent.getService(this, 3, new Intent(this, (Class<?>) AutoWifiService.class).setAction("stop"), 201326592);
            Intent openPageIntent = GaugeIntents.openPageIntent(this, 2);
            PendingIntent pendingActivity = GaugeIntents.pendingActivity(this, 4, openPageIntent);
            Notification.Action build = new Notification.Action.Builder(null, Translator.translate("إيقاف المراقبة"), service).build();
            Notification build2 = new Notification.Builder(this, "connection-v1").setSmallIcon(R.drawable.ic_obd_notification).setContentTitle(Translator.translate("التشغيل التلقائي عبر Wi-Fi")).setContentText(Translator.translate("بانتظار الشبكة المختارة")).setOngoing(true).setContentIntent(pendingActivity).addAction(build).build();
            startForeground(9, build2);
            ((ConnectivityManager) this.connectivityManager.getValue()).registerNetworkCallback(new NetworkRequest.Builder().addTransportType(1).build(), (ConnectivityManager.NetworkCallback) this.networkCallback.getValue());
        } catch (Exception unused) {
            // Any failure in the foreground start or the registration stops the service, so it
            // never runs without its notification.
            stopSelf();
        }
    }

    @Override
    public final void onDestroy() {
        // This unregister is wrapped in a try because onCreate may have stopped before
        // registering, and unregistering a callback that was never registered throws.
        try {
            ((ConnectivityManager) this.connectivityManager.getValue()).unregisterNetworkCallback((ConnectivityManager.NetworkCallback) this.networkCallback.getValue());
        } catch (Exception unused) {
        }
        this.handler.removeCallbacksAndMessages(null);
        // Flag 1 removes the ongoing notification along with the foreground state.
        stopForeground(1);
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int i, int i2) {
        SubscriptionManager subscriptionManager = SubscriptionManager.INSTANCE;
        if (!SubscriptionManager.isActive()) {
            stopSelf();
            // Return value 2 is START_NOT_STICKY, so the system does not recreate the service
            // after killing it.
            return 2;
        }
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "stop")) {
            // Stopping from the notification also turns off the autoWifi preference, so a later
            // boot does not start the watcher again.
            VehicleProfiles.getPrefs(this).edit().putBoolean("autoWifi", false).apply();
            stopSelf();
        } else {
            if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "configure")) {
                this.wifiTriggered = false;
            }
            // Checks the networks already connected, because the callback may not report a network
            // that was present before it was registered.
            for (Network network : ((ConnectivityManager) this.connectivityManager.getValue()).getAllNetworks()) {
                NetworkCapabilities networkCapabilities = ((ConnectivityManager) this.connectivityManager.getValue()).getNetworkCapabilities(network);
                if (networkCapabilities != null) {
                    handleCapabilities(networkCapabilities);
                }
            }
        }
        return 2;
    }
}
