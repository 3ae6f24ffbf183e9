/*
 * Handles a click in several different dialogs through one listener class. It picks the action by
 * mode and reads its three untyped arguments with casts that depend on that mode. Some actions
 * start background request threads for the license screen. Others save a chosen option, Bluetooth
 * adapter, PID selection or dashboard gauge into the main activity's state, then save and
 * re-render. The rest open a follow-up dialog. Arguments of types other than those the mode casts
 * to make onClick fail with a ClassCastException, and checked exceptions from any branch are
 * rethrown unchanged.
 */
package app.obd.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldarel.obd.LicenseActivity;
import com.meldarel.obd.MainActivity;
import com.meldarel.obd.ObdService;
import com.meldarel.obd.SupportChatActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.Pair;
import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONObject;

import util.TextFormatter;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    /**
     * Selects the onClick branch. Values 0 to 6 have their own cases, and any other value falls to
     * the default case, which shows a titled message taken from two parallel String arrays.
     */
    public final int mode;
    /**
     * Untyped arguments whose meaning depends on mode. In mode 2, first is SharedPreferences,
     * second is the List of minute values and third is the MainActivity. Mode 6 uses a List of
     * pages, the MainActivity and a GaugeConfig.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Mode 1 form. The text field goes into third, and onClick reads and trims it only when the
     * button is pressed, so the text at click time is used, not the text at construction.
     */
    public DialogClickListener2(EditText input, LicenseActivity activity, String code) {
        this.mode = 1;
        this.third = input;
        this.first = activity;
        this.second = code;
    }

    /**
     * General form. The caller must pass the arguments in the order and types that the chosen mode
     * casts them to.
     */
    public DialogClickListener2(Object obj, Object obj2, Object obj3, int i) {
        this.mode = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final void onClick(DialogInterface p0, int p1) {
        // JSONObject.put in modes 3 and 4 throws the checked JSONException, and this catch passes
        // it on untouched through sneakyThrow.
        try {
            switch (this.mode) {
                case 0:
                    // A fresh random UUID with its dashes removed gives a 32-character hex request
                    // id, different on each click, for the background UiTask.
                    String uuid = UUID.randomUUID().toString();
                    String requestId = StringsKt.replace(uuid, "-", "", false);
                    String code = (String) this.second;
                    Pair pair = (Pair) this.third;
                    LicenseActivity activity = (LicenseActivity) this.first;
                    // Runs on a plain new thread rather than the UI thread, so the click handler
                    // returns at once.
                    new Thread(new UiTask((Activity) activity, code, (Serializable) pair, requestId, 0)).start();
                    break;
                case 1:
                    // Trims the typed text and keeps at most its first 500 characters. For
                    // example, 600 typed characters reach TaskRunnable as 500, and input of only
                    // spaces becomes an empty string.
                    String message = StringsKt.take(StringsKt.trim(((EditText) this.third).getText().toString()).toString(), 500);
                    String code2 = (String) this.second;
                    LicenseActivity activity2 = (LicenseActivity) this.first;
                    new Thread(new TaskRunnable(activity2, code2, message)).start();
                    break;
                case 2:
                    // Closes the dialog first, then stores the value at index p1 of second as
                    // faultWatchMinutes and re-renders. p1 is the tapped item's index, so the list
                    // must hold Numbers in the same order as the choices shown.
                    p0.dismiss();
                    ((SharedPreferences) this.first).edit().putInt("faultWatchMinutes", ((Number) ((List) this.second).get(p1)).intValue()).apply();
                    ((MainActivity) this.third).renderPage();
                    break;
                case 3:
                    MainActivity mainActivity0 = (MainActivity) this.first;
                    JSONObject profile = mainActivity0.getActiveProfile();
                    List devices = (List) this.second;
                    // When the device reports no name, its address is stored as the adapter label
                    // instead, so the adapter field is filled even for unnamed devices.
                    String name = ((BluetoothDevice) devices.get(p1)).getName();
                    profile.put("adapter", name == null ? ((BluetoothDevice) devices.get(p1)).getAddress() : name)
                            .put("address", ((BluetoothDevice) devices.get(p1)).getAddress())
                            .put("transport", "Bluetooth Classic");
                    // The profile change is saved before the connection is attempted.
                    mainActivity0.saveState();
                    BluetoothDevice device = (BluetoothDevice) devices.get(p1);
                    mainActivity0.connect(new BluetoothLink(device, (BluetoothAdapter) this.third, "auto", 1));
                    break;
                case 4:
                    JSONArray pids = new JSONArray();
                    // Each Pair's first value is an index into the JSONArray in third.
                    // optJSONObject yields null for an index out of range or an entry that is not
                    // an object, and such entries are skipped. For example, indexes 0 and 5
                    // against a 3-entry array keep only entry 0.
                    for (Pair entry : (ArrayList<Pair>) this.first) {
                        JSONObject pidObject = ((JSONArray) this.third).optJSONObject(((Number) entry.getFirst()).intValue());
                        if (pidObject != null) {
                            pids.put(pidObject);
                        }
                    }
                    MainActivity mainActivity = (MainActivity) this.second;
                    // The new array replaces userPids outright, so PIDs not listed in first are
                    // dropped from the profile.
                    mainActivity.getActiveProfile().put("userPids", pids);
                    mainActivity.saveState();
                    // After saving, profiles are reloaded and a running service, if any, is told
                    // to refresh, so both pick up the new PID list before the page is re-rendered.
                    ProfileRepository.loadProfiles(mainActivity, mainActivity.getActiveProfile());
                    ObdService obdService = AppState.service;
                    if (obdService != null) {
                        obdService.refreshProfile();
                    }
                    mainActivity.renderPage();
                    break;
                case 5:
                    MainActivity mainActivity2 = (MainActivity) this.first;
                    VehicleSnapshot vehicleSnapshot = (VehicleSnapshot) this.second;
                    Diff diff = (Diff) this.third;
                    // p1 selects one change from the diff. The form built below names it, and the
                    // Save listener receives the three text fields together with the snapshot and
                    // this change.
                    Change change = (Change) diff.changes.get(p1);
                    // When true, every label in this form uses the English text; otherwise it uses
                    // the other-language text.
                    boolean english = Translator.translationEnabled;
                    LinearLayout linearLayoutCreateLayout = TextFormatter.createLayout(1, mainActivity2);
                    linearLayoutCreateLayout.setPadding(mainActivity2.dpToPx(20), mainActivity2.dpToPx(8), mainActivity2.dpToPx(20), 0);
                    String str = english ? "Name the setting you changed, so it can be chosen again later."
                            : "\u0633\u0645\u0650\u0651 \u0627\u0644\u0625\u0639\u062f\u0627\u062f \u0627\u0644\u0630\u064a \u063a\u064a\u0651\u0631\u062a\u0647\u060c \u0644\u064a\u0645\u0643\u0646 \u0627\u062e\u062a\u064a\u0627\u0631\u0647 \u0644\u0627\u062d\u0642\u064b\u0627.";
                    ThemeSpec themeSpec = ThemeManager.current;
                    linearLayoutCreateLayout.addView(mainActivity2.createTextView(str, 13.5f, ThemeManager.current.muted));
                    EditText editText = new EditText(mainActivity2);
                    editText.setHint(english ? "Setting name, e.g. Auto lock at speed"
                            : "\u0627\u0633\u0645 \u0627\u0644\u0625\u0639\u062f\u0627\u062f\u060c \u0645\u062b\u0644: \u0627\u0644\u0642\u0641\u0644 \u0627\u0644\u062a\u0644\u0642\u0627\u0626\u064a \u0645\u0639 \u0627\u0644\u0633\u0631\u0639\u0629");
                    TextView editText2 = new EditText(mainActivity2);
                    editText2.setHint(english ? "Original setting, e.g. Off"
                            : "\u0627\u0644\u0625\u0639\u062f\u0627\u062f \u0627\u0644\u0623\u0635\u0644\u064a\u060c \u0645\u062b\u0644: \u0645\u062a\u0648\u0642\u0641");
                    EditText editText3 = new EditText(mainActivity2);
                    editText3.setHint(english ? "New setting, e.g. On"
                            : "\u0627\u0644\u0625\u0639\u062f\u0627\u062f \u0627\u0644\u062c\u062f\u064a\u062f\u060c \u0645\u062b\u0644: \u064a\u0639\u0645\u0644");
                    linearLayoutCreateLayout.addView(editText);
                    linearLayoutCreateLayout.addView(editText2);
                    linearLayoutCreateLayout.addView(editText3);
                    // Cancel has a null listener, so it only closes the dialog; nothing is saved
                    // unless Save is pressed.
                    new AlertDialog.Builder(mainActivity2)
                            .setTitle(english ? "Save the adjustment" : "\u062d\u0641\u0638 \u0627\u0644\u062a\u0639\u062f\u064a\u0644")
                            .setView(linearLayoutCreateLayout)
                            .setPositiveButton(english ? "Save" : "\u062d\u0641\u0638",
                                    new SettingsDialogListener(editText, mainActivity2, english, vehicleSnapshot, change, editText2, editText3, 1))
                            .setNegativeButton(english ? "Cancel" : "\u0625\u0644\u063a\u0627\u0621", (DialogInterface.OnClickListener) null)
                            .show();
                    break;
                case 6:
                    j1.u_2 page = (j1.u_2) ((List) this.first).get(p1);
                    MainActivity mainActivity3 = (MainActivity) this.second;
                    // A page that already holds 12 or more gauges rejects the addition with a
                    // fixed message and changes nothing.
                    if (((DashboardPage) page.b).gauges.size() >= 12) {
                        mainActivity3.showMessageDialog("\u0627\u0644\u062d\u062f \u0627\u0644\u062d\u0627\u0644\u064a 12 \u0639\u062f\u0627\u062f\u064b\u0627 \u0644\u0644\u0648\u062d\u0629");
                    } else {
                        List currentGauges = mainActivity3.activeGauges();
                        GaugeConfig gaugeConfig = (GaugeConfig) this.third;
                        // Before the gauge is added, currentGauges and a SameItemPredicate for the
                        // new gauge are passed to j1.p_2.p. The gauge is then appended to the
                        // chosen page, which becomes the current dashboard with the gauge
                        // selected.
                        j1.p_2.p(currentGauges, new SameItemPredicate(gaugeConfig, 1));
                        ((DashboardPage) page.b).gauges.add(gaugeConfig);
                        mainActivity3.dashboardIndex = page.a;
                        mainActivity3.selectedGauge = gaugeConfig;
                        mainActivity3.saveState();
                        mainActivity3.renderPage();
                    }
                    break;
                default:
                    // The tapped index p1 is used in both arrays, so second and third must be
                    // parallel and at least as long as the list shown. The Close button has no
                    // listener and only dismisses the dialog.
                    String title = ((String[]) this.second)[p1];
                    String body = ((String[]) this.third)[p1];
                    AlertDialog.Builder builderPositiveButton = new AlertDialog.Builder((SupportChatActivity) this.first).setTitle(title).setMessage(body);
                    builderPositiveButton.setPositiveButton(SubscriptionManager.localize("\u0625\u063a\u0644\u0627\u0642", "Close"), null).show();
                    break;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as it is. The
        // declared RuntimeException return type only lets callers write throw sneakyThrow(...); no
        // value is ever returned.
        throw (T) thrown;
    }
}
