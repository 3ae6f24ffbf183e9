/*
 * Packs many setup-screen operations into one Job chosen by an integer code. runStep switches on
 * that code against the SetupActivity, and the code is fixed at construction. Codes 6, 7, 10, 12,
 * 14 and 16 check a condition and return a Boolean. Every other code opens a permission request, a
 * settings screen, TTS setup or the next step, then returns NoValue.INSTANCE. Callers must treat
 * the result according to the code they used.
 */
package app.obd.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.meldarel.obd.SetupActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import core.NoValue;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import lists.CollectionsJVM;
import kotlin.collections.EmptyList;
import lists.ListOps;
import tasks.Job;

/**
 * Each code is an independent operation. Several pairs do the same thing (0 and 20, 4 and 13, 5
 * and 15, 8 and 19, 17 and 18).
 */
public final class SetupStepAction implements Job {
    public final int action;
    public final SetupActivity activity;

    public SetupStepAction(SetupActivity setupActivity, int action) {
        this.action = action;
        this.activity = setupActivity;
    }

    @Override
    public final Object runStep() {
        List emptyList = EmptyList.INSTANCE;
        NoValue unit = NoValue.INSTANCE;
        final SetupActivity setupActivity = this.activity;
        switch (this.action) {
            case 0:
                setupActivity.finishSetup();
                return unit;
            case 1:
                setupActivity.requestMissingPermissions(CollectionsJVM.listOfMany("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"));
                return unit;
            case 2:
                // Below API 33 there is no notification runtime permission, so the app's
                // notification settings open instead. They also open once the permission is
                // granted, for a user to turn notifications on or off.
                if (Build.VERSION.SDK_INT < 33 || setupActivity.isPermissionGranted("android.permission.POST_NOTIFICATIONS")) {
                    Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", setupActivity.getPackageName());
                    setupActivity.startSettingsIntent(intent);
                } else {
                    setupActivity.requestMissingPermissions(CollectionsKt.listOf("android.permission.POST_NOTIFICATIONS"));
                }
                return unit;
            case 3:
                // Fine location must come first. On API 29 background location can still be asked
                // for by dialog, and on other versions the app settings page is opened.
                if (!setupActivity.isPermissionGranted("android.permission.ACCESS_FINE_LOCATION")) {
                    setupActivity.requestMissingPermissions(CollectionsJVM.listOfMany("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"));
                } else if (Build.VERSION.SDK_INT == 29) {
                    setupActivity.requestMissingPermissions(CollectionsKt.listOf("android.permission.ACCESS_BACKGROUND_LOCATION"));
                } else {
                    setupActivity.openAppSettings();
                }
                return unit;
            case 4:
                setupActivity.startSettingsIntent(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + setupActivity.getPackageName())));
                return unit;
            case 5:
                setupActivity.startSettingsIntent(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + setupActivity.getPackageName())));
                return unit;
            case 6:
                // True when every permission the setup needs is already granted.
                ArrayList permissions = ListOps.concat(ListOps.concat(SetupActivity.bluetoothPermissions(), CollectionsKt.listOf("android.permission.ACCESS_FINE_LOCATION")), Build.VERSION.SDK_INT >= 33 ? CollectionsKt.listOf("android.permission.POST_NOTIFICATIONS") : emptyList);
                // The loop returns FALSE at the first permission not granted and TRUE once the
                // iterator runs out. An empty list also yields TRUE.
                if (!permissions.isEmpty()) {
                    Iterator it = permissions.iterator();
                    do {
                        if (!it.hasNext()) {
                            return Boolean.TRUE;
                        }
                    } while (setupActivity.isPermissionGranted((String) it.next()));
                    return Boolean.FALSE;
                }
                return Boolean.TRUE;
            case 7:
                // TRUE means the system already exempts this package from battery optimization.
                return Boolean.valueOf(setupActivity.getSystemService(PowerManager.class).isIgnoringBatteryOptimizations(setupActivity.getPackageName()));
            case 8:
                setupActivity.startSettingsIntent(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
                return unit;
            case 9:
                List bluetoothPermissions = SetupActivity.bluetoothPermissions();
                List locationPermissions = CollectionsJVM.listOfMany("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
                List notificationPermissions = emptyList;
                // Bluetooth permissions, then coarse and fine location, then notifications on API
                // 33 and later.
                ArrayList basePermissions = ListOps.concat(bluetoothPermissions, locationPermissions);
                if (Build.VERSION.SDK_INT >= 33) {
                    notificationPermissions = CollectionsKt.listOf("android.permission.POST_NOTIFICATIONS");
                }
                ArrayList requested = ListOps.concat(basePermissions, notificationPermissions);
                // Only permissions not yet granted are kept, so a fully granted set produces an
                // empty array. Request code 302 is passed along to the activity's result handling.
                ArrayList arrayList = new ArrayList();
                Iterator it2 = requested.iterator();
                while (it2.hasNext()) {
                    Object next = it2.next();
                    String permission = (String) next;
                    if (!setupActivity.isPermissionGranted(permission)) {
                        arrayList.add(next);
                    }
                }
                setupActivity.requestPermissions((String[]) arrayList.toArray(new String[0]), 302);
                return unit;
            case 10:
                // Below API 29 there is no separate background location permission, so the check
                // passes.
                if (Build.VERSION.SDK_INT < 29 || setupActivity.isPermissionGranted("android.permission.ACCESS_BACKGROUND_LOCATION")) {
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            case 11:
                if (!setupActivity.isPermissionGranted("android.permission.ACCESS_FINE_LOCATION")) {
                    View view = setupActivity.box;
                    // Unlike code 3, missing fine location is handled by posting a SetupStepTask
                    // with code 2 to the box view, which runs it later on the UI thread.
                    view.post(new SetupStepTask(setupActivity, 2));
                } else if (Build.VERSION.SDK_INT == 29) {
                    setupActivity.requestPermissions(new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"}, 302);
                } else {
                    setupActivity.openAppSettings();
                }
                return unit;
            case 12:
                return Boolean.valueOf(Settings.canDrawOverlays(setupActivity));
            case 13:
                setupActivity.startSettingsIntent(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + setupActivity.getPackageName())));
                return unit;
            case 14:
                return Boolean.valueOf(setupActivity.getPackageManager().canRequestPackageInstalls());
            case 15:
                setupActivity.startSettingsIntent(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + setupActivity.getPackageName())));
                return unit;
            case 16:
                return Boolean.valueOf(TpmsLauncher.hasUsageAccess(setupActivity));
            case 17:
                setupActivity.startSettingsIntent(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
                return unit;
            case 18:
                setupActivity.startSettingsIntent(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
                return unit;
            case 19:
                setupActivity.startSettingsIntent(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
                return unit;
            case 20:
                setupActivity.finishSetup();
                return unit;
            case 21:
                // Targets the default TTS engine's package when one is known. Each failure falls
                // back to a broader screen: TTS settings, then the main system settings.
                Intent intent2 = new Intent("android.speech.tts.engine.INSTALL_TTS_DATA");
                TextToSpeech textToSpeech = setupActivity.tts;
                String defaultEngine = textToSpeech != null ? textToSpeech.getDefaultEngine() : null;
                if (defaultEngine != null && !StringsKt.isBlank(defaultEngine)) {
                    intent2.setPackage(defaultEngine);
                }
                try {
                    setupActivity.startActivity(intent2);
                } catch (Exception e) {
                    try {
                        setupActivity.startActivity(new Intent("com.android.settings.TTS_SETTINGS"));
                    } catch (Exception e2) {
                        setupActivity.startSettingsIntent(new Intent("android.settings.SETTINGS"));
                    }
                }
                return unit;
            case 22:
                setupActivity.initTts();
                return unit;
            case 23:
                // The flag is set and the record of requested steps is cleared before runNextStep,
                // so the sequence starts again with no step marked as already asked.
                setupActivity.requestAllPending = true;
                setupActivity.requestedSteps.clear();
                setupActivity.runNextStep();
                return unit;
            default:
                // Any code not listed above, including negative ones, requests the Bluetooth
                // permissions.
                setupActivity.requestMissingPermissions(SetupActivity.bluetoothPermissions());
                return unit;
        }
    }
}
