/*
 * Reacts to a checked-state change in one of five ways chosen by kind, with target and extra
 * holding what that case needs. Most cases store the new state as a boolean preference under the
 * key in extra. Kind 2 then refreshes the running service's profile and route recording, and the
 * default case rebuilds the TPMS screen. Kind 1 instead toggles trip reports and refuses to turn
 * them on until a Telegram configuration exists.
 */
package app.obd.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.meldarel.obd.LicenseActivity;
import com.meldarel.obd.MainActivity;
import com.meldarel.obd.ObdService;
import com.meldarel.obd.TpmsActivity;

import app.core.RouteRecording;
import app.core.TelegramBotLinker;
import kotlin.jvm.internal.Intrinsics;

public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final Object extra;
    public final int kind;
    public final Object target;

    public ToggleListener(Object obj, int i, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.extra = obj2;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.kind) {
            case 0:
                LicenseActivity licenseActivity = (LicenseActivity) this.target;
                String key = (String) this.extra;
                // The button argument is only null-checked and never read; every case acts on the
                // checked state alone.
                Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
                SubscriptionManager.getPrefs(licenseActivity).edit().putBoolean(key, z).apply();
                return;
            case 1:
                MainActivity mainActivity = (MainActivity) this.target;
                Switch remoteSwitch = (Switch) this.extra;
                Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
                // Turning on without a saved configuration unchecks the switch, shows a message
                // and opens the connect dialog, then returns before setEnabled is reached. Turning
                // off, or turning on with a configuration, goes to setEnabled.
                if (z) {
                    if (AssistantHelper.secondary.loadTelegramConfig(mainActivity) == null) {
                        remoteSwitch.setChecked(false);
                        mainActivity.showMessageDialog(Translator.translationEnabled ? "Configure Telegram first" : "اربط تليجرام أولًا");
                        TelegramBotLinker.showConnectDialog(mainActivity, new TripRouteListener(29, mainActivity));
                        return;
                    }
                }
                TripReportSender.instance.setEnabled(mainActivity, z);
                mainActivity.refreshStatus();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
                MainActivity settingsActivity = (MainActivity) this.target;
                String key2 = (String) this.extra;
                settingsActivity.getPrefs().edit().putBoolean(key2, z).apply();
                // The service is optional: with none running, only the preference and route
                // recording are updated.
                ObdService obdService = AppState.service;
                if (obdService != null) {
                    obdService.refreshProfile();
                }
                RouteRecording.updateRouteRecording(settingsActivity);
                return;
            case 3:
                Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
                ((SharedPreferences) this.target).edit().putBoolean((String) this.extra, z).apply();
                return;
            default:
                Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
                TpmsActivity tpmsActivity = (TpmsActivity) this.target;
                String key3 = (String) this.extra;
                // apply updates the in-memory preferences at once, so buildUi, called right after,
                // sees the new value.
                TpmsLauncher.getPreferences(tpmsActivity).edit().putBoolean(key3, z).apply();
                tpmsActivity.buildUi();
                return;
        }
    }
}
