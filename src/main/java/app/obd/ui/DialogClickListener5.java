/*
 * Click handler for three MainActivity dialogs; which constructor built it sets the mode. Mode 0
 * validates an odometer entry, stores it on the active profile, saves state and re-renders the
 * page. Mode 1 fills the text field with the SSID of the current Wi-Fi connection. Mode 2 saves a
 * trimmed SSID as the trigger network for the current profile and may start the Wi-Fi monitor.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;

import com.meldarel.obd.MainActivity;

import java.util.List;
import kotlin.text.StringsKt;

public final class DialogClickListener5 implements View.OnClickListener {
    public final int mode;
    public final EditText input;
    public final MainActivity activity;
    public final AlertDialog dialog;

    /**
     * The three constructors differ only in argument order, and that order alone sets mode 2, 1 or
     * 0.
     */
    public DialogClickListener5(EditText targetField, MainActivity app2, AlertDialog prefs) {
        this.mode = 2;
        this.input = targetField;
        this.activity = app2;
        this.dialog = prefs;
    }

    public DialogClickListener5(MainActivity app2, AlertDialog prefs, EditText targetField) {
        this.mode = 1;
        this.activity = app2;
        this.dialog = prefs;
        this.input = targetField;
    }

    public DialogClickListener5(MainActivity app2, EditText targetField, AlertDialog prefs) {
        this.mode = 0;
        this.activity = app2;
        this.input = targetField;
        this.dialog = prefs;
    }

    @Override
    public final void onClick(View v) {
        try {
            switch (this.mode) {
                case 0: {
                    MainActivity app2 = this.activity;
                    EditText input = this.input;
                    Dialog dialog = this.dialog;
                    List list = MainActivity.PRIMARY_PIDS;
                    String inputText = input.getText().toString();
                    Double value = StringsKt.toDoubleOrNull(MainActivity.normalizeDigits(inputText));
                    // Accepts 0 to 10,000,000 inclusive after normalizeDigits. For example, 123456
                    // passes, while -5, abc or 1e8 fail; the dialog then stays open and shows a
                    // message in the language Localizer selects.
                    if (value == null || Double.isInfinite(value) || Double.isNaN(value) || value < 0 || value > 10000000) {
                        boolean isEnglish = Localizer.translationEnabled;
                        app2.showMessageDialog(isEnglish ? "Enter a valid odometer reading" : "\u0623\u062f\u062e\u0644 \u0642\u0631\u0627\u0621\u0629 \u0639\u062f\u0627\u062f \u0635\u062d\u064a\u062d\u0629");
                        return;
                    }
                    // The reading is stored as a string together with the current time in
                    // milliseconds; saveState runs before AssistantHelper records the same value
                    // for the current profile.
                    app2.getActiveProfile().put("odometer", value.toString()).put("odometerUpdatedAt", System.currentTimeMillis());
                    app2.saveState();
                    AssistantHelper.saveOdometer(app2, app2.currentProfile, value);
                    // The dialog closes only after the value is saved, and then the page is
                    // rendered again.
                    dialog.dismiss();
                    app2.renderPage();
                    return;
                }
                // Mode 2 lands here; mode 1 skips past the switch to the Wi-Fi lookup below.
                default: {
                    List list = MainActivity.PRIMARY_PIDS;
                    EditText editText = this.input;
                    String string = StringsKt.trim(editText.getText().toString()).toString();
                    // An SSID that is blank or longer than 32 characters gets an error on the
                    // field, and the dialog stays open.
                    if (StringsKt.isBlank(string) || string.length() > 32) {
                        editText.setError("SSID");
                        return;
                    }
                    MainActivity app = this.activity;
                    // The SSID is tied to the profile that is current at this moment; apply writes
                    // the preferences asynchronously.
                    app.getPrefs().edit().putString("triggerWifi", string).putString("wifiProfile", app.currentProfile).apply();
                    this.dialog.dismiss();
                    // The monitor is started only when the autoWifi preference is already on.
                    if (app.getPrefs().getBoolean("autoWifi", false)) {
                        app.ensureWifiMonitor(true);
                    }
                    app.renderPage();
                    return;
                }
                case 1:
            }
            List list = MainActivity.PRIMARY_PIDS;
            MainActivity app2 = this.activity;
            // A result other than 0 (PERMISSION_GRANTED) closes the dialog and resets the view
            // instead of reading the SSID.
            if (app2.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0) {
                this.dialog.dismiss();
                app2.resetView();
                return;
            }
            WifiInfo connectionInfo = app2.getSystemService(WifiManager.class).getConnectionInfo();
            String ssid = connectionInfo == null ? null : connectionInfo.getSSID();
            // getSSID returns the name inside double quotes, and removeSurrounding strips them.
            String networkName = ssid == null ? null : StringsKt.removeSurrounding(ssid, "\"");
            // A blank name or the placeholder <unknown ssid> means no name could be read, so a
            // message is shown and the field is left unchanged.
            if (networkName != null && !StringsKt.isBlank(networkName) && !networkName.equals("<unknown ssid>")) {
                this.input.setText(networkName);
            } else {
                app2.showMessageDialog("\u0641\u0639\u0651\u0644 \u0627\u0644\u0645\u0648\u0642\u0639 \u0648\u0627\u0633\u0645\u062d \u0628\u0642\u0631\u0627\u0621\u0629 \u0627\u0633\u0645 \u0627\u0644\u0634\u0628\u0643\u0629");
            }
        }
        catch (Throwable throwable) {
            throw DialogClickListener5.rethrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
