/*
 * Decides what to start on system broadcasts. After a boot or an app update, it schedules the sync
 * job, starts the background service and, unless the "boot" preference is off, starts the
 * assistant. An app update stops there. For other actions, it needs an active subscription. Boot,
 * Bluetooth device connects and adapter-on events then lead to the Wi-Fi watcher, a saved profile,
 * or an attempt to reconnect the last adapter.
 */
package com.meldarel.obd;


import app.obd.ui.AppState;
import app.obd.ui.AssistantHelper;
import app.obd.ui.DialogLauncher;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.SupportChatNotifier;
import app.obd.ui.Translator;
import app.obd.ui.VehicleProfiles;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

import app.core.AutoConnect;
import app.core.BackgroundSupport;
import app.core.NotificationHelper;
import kotlin.text.StringsKt;

public final class AutoLaunch extends BroadcastReceiver {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.BOOT_COMPLETED") || Intrinsics.areEqual(intent.getAction(), "android.intent.action.MY_PACKAGE_REPLACED")) {
            SupportChatNotifier.scheduleSyncJob(context);
            boolean running = SupportMessageService.running;
            BackgroundSupport.startServiceIfAllowed(context);
        }
        // The "boot" preference defaults to true, so the assistant starts unless the user has
        // turned it off.
        if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.BOOT_COMPLETED")) {
            SharedPreferences assistant = AssistantHelper.openAssistantPrefs(context);
            if (assistant.getBoolean("boot", true)) {
                AssistantHelper.startAssistant(context, true, true);
            }
        }
        if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.MY_PACKAGE_REPLACED")) {
            SharedPreferences assistant2 = AssistantHelper.openAssistantPrefs(context);
            if (assistant2.getBoolean("boot", true)) {
                AssistantHelper.startAssistant(context, true, true);
            }
            // An app update only restarts the background pieces and never auto-connects a vehicle.
            return;
        }
        // When "exitPausedUntilOpen" is set, nothing below runs until the flag is cleared
        // elsewhere.
        if (!VehicleProfiles.getPrefs(context).getBoolean("exitPausedUntilOpen", false)) {
            SubscriptionManager subscriptionManager = SubscriptionManager.INSTANCE;
            if (!SubscriptionManager.isActive()) {
                // An inactive subscription ends the broadcast here. The one exception is a
                // subscription request already in flight with a stored key: then a DialogLauncher
                // holding this receiver, the context and the intent is queued as an observer.
                if (SubscriptionManager.requesting && SubscriptionManager.hasStoredKey()) {
                    SubscriptionManager.observers.add(new DialogLauncher(this, context, intent, 0));
                    return;
                }
                return;
            }
            SharedPreferences prefs = VehicleProfiles.getPrefs(context);
            // Sets the translation flag from preferences before any user-facing text below is
            // produced.
            Translator.translationEnabled = prefs.getBoolean("english", false);
            // A boot with both autoBoot and autoWifi hands off to AutoWifiService, which waits for
            // the chosen network. It does not connect a profile directly. If the foreground start
            // throws, the user gets a notification instead.
            if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.BOOT_COMPLETED") && prefs.getBoolean("autoBoot", false) && prefs.getBoolean("autoWifi", false)) {
                try {
                    context.startForegroundService(new Intent(context, (Class<?>) AutoWifiService.class));
                    return;
                } catch (Exception unused) {
                    NotificationHelper.showReviewNotification(context, "تعذر بدء مراقبة Wi-Fi");
                    return;
                }
            }
            // State 12 is BluetoothAdapter.STATE_ON. Every action except "adapter turned on" takes
            // this branch. The adapter-on case skips to the last-adapter reconnect at the end of
            // the method.
            if (!Intrinsics.areEqual(intent.getAction(), "android.bluetooth.adapter.action.STATE_CHANGED") || intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1) != 12) {
                // No auto-start happens while a session or socket already exists.
                if (AppState.session != null || AppState.socket != null) {
                    return;
                }
                String action = intent.getAction();
                String str = null;
                if (action != null) {
                    int hashCode = action.hashCode();
                    // The hash comparisons only preselect a branch. Each one is confirmed with
                    // equals on the action string.
                    if (hashCode != -301431627) {
                        if (hashCode == 798292259 && action.equals("android.intent.action.BOOT_COMPLETED")) {
                            if (!prefs.getBoolean("autoBoot", false)) {
                                return;
                            }
                            // On boot with autoBoot, the profile to start is the active one. It
                            // may be null, and then nothing starts.
                            str = prefs.getString("activeProfile", null);
                        }
                    } else if (action.equals("android.bluetooth.device.action.ACL_CONNECTED")) {
                        if (!prefs.getBoolean("autoBluetooth", false)) {
                            return;
                        }
                        // Before API 31 no runtime permission is needed. On API 31 and later
                        // without BLUETOOTH_CONNECT, str stays null and the method returns below.
                        if (Build.VERSION.SDK_INT < 31 || context.checkSelfPermission("android.permission.BLUETOOTH_CONNECT") == 0) {
                            BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                            if (bluetoothDevice == null) {
                                return;
                            }
                            // The address comparison ignores case. With no saved triggerAddress,
                            // the comparison is against "" and no device matches.
                            if (!StringsKt.equals(bluetoothDevice.getAddress(), prefs.getString("triggerAddress", ""), true)) {
                                return;
                            }
                            str = prefs.getString("triggerProfile", null);
                        }
                    }
                }
                if (str == null) {
                    return;
                }
                AutoConnect.startSavedProfile(context, str);
                return;
            }
            // autoLastAdapter defaults to true, so the adapter-on event attempts a reconnect
            // unless the user has disabled it.
            if (prefs.getBoolean("autoLastAdapter", true)) {
                AutoConnect.canAutoConnect(context);
            }
        }
    }
}
