/*
 * Sends a dialog button or list click to one of ten actions chosen by kind, casting target and
 * payload to whatever that action needs. Eight of the actions use a MainActivity: shutting down,
 * opening follow-up dialogs, binding a chosen BLE device to the active profile, merging calibrated
 * health limits into it, starting a settings restore on a background thread, applying a picked
 * option, and logging a workshop acceptance. The other two copy text to the clipboard in
 * LicenseActivity and store a chosen package for TpmsActivity. Any throwable, including checked
 * JSON exceptions, leaves onClick unchanged through rethrow.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.CheckBox;

import collections.ListUtils2;
import functions.ActionTask;
import functions.Transform;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.core.ServiceStopper;

import com.meldarel.obd.AutoWifiService;
import com.meldarel.obd.DemoAlertService;
import com.meldarel.obd.LicenseActivity;
import com.meldarel.obd.MainActivity;
import com.meldarel.obd.ObdService;
import com.meldarel.obd.RouteRecorder;
import com.meldarel.obd.TpmsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.text.StringsKt;
import org.json.JSONObject;

public final class DialogClickHandler2 implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick. The caller must pair it with the target and payload types
     * that branch casts to, or a ClassCastException follows.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public DialogClickHandler2(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every branch is wrapped so that the checked JSONException from JSONObject.put can leave
        // this interface method, which declares no exceptions.
        try {
            switch (kind) {
                case 0: {
                    // LicenseActivity - copy log
                    int mode = LicenseActivity.MODE;
                    (((LicenseActivity) target).getSystemService(ClipboardManager.class))
                    .setPrimaryClip(ClipData.newPlainText("CarMate licence log", (String) payload));
                    return;
                }
                case 1: {
                    List companion1 = MainActivity.PRIMARY_PIDS;
                    // MainActivity - shut down and leave
                    MainActivity activity = (MainActivity) target;
                    // Teardown order: close the session, stop the poller, stop all services
                    // (passing the checkbox state as the second argument), then finish the
                    // activity and remove its task.
                    activity.getSession().close();
                    activity.poller.stop();
                    ServiceStopper.stopAllServices(activity, ((CheckBox) payload).isChecked());
                    activity.finishAndRemoveTask();
                    return;
                }
                case 2: {
                    List companion2 = MainActivity.PRIMARY_PIDS;
                    // MainActivity - databaseScan
                    VehicleSelectionCallback scanOut = (VehicleSelectionCallback) payload;
                    ((MainActivity) target).showDatabaseScanDialog(scanOut);
                    return;
                }
                case 3: {
                    List companion3 = MainActivity.PRIMARY_PIDS;
                    // MainActivity - fill-fuel dialog
                    FuelEntry prefill = (FuelEntry) payload;
                    ((MainActivity) target).showFuelEntryDialog(prefill);
                    return;
                }
                case 4: {
                    List companion4 = MainActivity.PRIMARY_PIDS;
                    // MainActivity - BLE device pick
                    final MainActivity activity = (MainActivity) target;
                    // In a list dialog, which is the index of the tapped row, so the device list
                    // must be in the same order as the rows shown.
                    ArrayList devices = (ArrayList) payload;
                    int pos = which;
                    activity.stopBleScan();
                    JSONObject profile = activity.getActiveProfile();
                    String deviceName = ((BluetoothDevice) devices.get(pos)).getName();
                    // When the device reports no name, the adapter label falls back to its
                    // address. An unnamed device therefore ends up with adapter and address both
                    // set to its MAC address.
                    profile.put("adapter", deviceName != null ? deviceName : ((BluetoothDevice) devices.get(pos)).getAddress())
                    .put("address", ((BluetoothDevice) devices.get(pos)).getAddress())
                    .put("transport", "BLE");
                    // The profile is persisted before the connection is opened.
                    activity.saveState();
                    Context context = activity.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(context, "getApplicationContext(...)");
                    BluetoothDevice device = (BluetoothDevice) devices.get(pos);
                    // The BleConnection is built on the application context, not on the activity.
                    activity.connect(new BleConnection(context, device));
                    return;
                }
                case 5: {
                    List companion5 = MainActivity.PRIMARY_PIDS;
                    // MainActivity - apply calibrated health limits
                    final MainActivity cal = (MainActivity) target;
                    // Existing limits are updated in place. A profile without healthLimits starts
                    // from an empty object.
                    JSONObject limits = cal.getActiveProfile().optJSONObject("healthLimits");
                    if (limits == null) limits = new JSONObject();
                    Proposal proposal = (Proposal) payload;
                    // Each proposed value overwrites only the key with the same name. For example,
                    // an entry k=105 sets limits[k] to 105.0 and leaves the other keys as they
                    // were.
                    for (Object o : ((Map) proposal.values).entrySet()) {
                        Map.Entry entry = (Map.Entry) o;
                        String key = (String) entry.getKey();
                        double value = ((Number) entry.getValue()).doubleValue();
                        limits.put(key, value);
                    }

                    // Custom bounds are merged the same way under customBounds, keyed by the pid
                    // written as a decimal string.
                    JSONObject customSection = limits.optJSONObject("customBounds");
                    if (customSection == null) customSection = new JSONObject();
                    for (Object o : proposal.custom.entrySet()) {
                        Map.Entry entry = (Map.Entry) o;
                        int pid = ((Number) entry.getKey()).intValue();
                        Pair bounds = (Pair) entry.getValue();
                        // For example, pid 12 with bounds (0, 80) is stored under "12" as an
                        // object with min 0 and max 80, replacing any earlier bounds for 12.
                        customSection.put(String.valueOf(pid), new JSONObject()
                                          .put("min", ((Number) bounds.getFirst()).doubleValue())
                                          .put("max", ((Number) bounds.getSecond()).doubleValue()));
                    }

                    limits.put("customBounds", customSection);
                    // healthCalibratedAt records the wall-clock time in epoch milliseconds.
                    cal.getActiveProfile()
                    .put("healthLimits", limits)
                    .put("healthCalibratedAt", System.currentTimeMillis());
                    cal.saveState();

                    // When AppState.service is null, the refresh is skipped and only the page is
                    // re-rendered.
                    ObdService bridge = AppState.service;
                    if (bridge != null) bridge.refreshProfile();
                    cal.renderPage();
                    return;
                }
                case 6: {
                    final MainActivity activity = (MainActivity) target;
                    PreparedSettings result = (PreparedSettings) payload;
                    List companion6 = MainActivity.PRIMARY_PIDS;
                    // State is cleared and the route recorder, auto Wi-Fi and demo alert services
                    // are stopped before the restore starts.
                    activity.clearState();
                    AlertManager.reset();
                    activity.stopService(new Intent(activity, RouteRecorder.class));
                    activity.stopService(new Intent(activity, AutoWifiService.class));
                    activity.stopService(new Intent(activity, DemoAlertService.class));

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    boolean english = Localizer.translationEnabled;
                    // The message is the English string when Localizer.translationEnabled is set,
                    // and the other localized string otherwise. The dialog cannot be cancelled by
                    // the user and is handed to RestoreRunnable on a new thread.
                    AlertDialog progress = builder
                    .setMessage(Localizer.translationEnabled ? "Restoring\u2026"
                            : "\u062c\u0627\u0631\u064a \u0627\u0644\u0627\u0633\u062a\u0639\u0627\u062f\u0629\u2026")
                    .setCancelable(false)
                    .create();
                    progress.show();
                    new Thread(new RestoreRunnable(activity, result, progress)).start();
                    return;
                }
                case 7: {
                    List companion7 = MainActivity.PRIMARY_PIDS;
                    // MainActivity - apply Transform
                    Transform transform = (Transform) target;
                    MainActivity activity = (MainActivity) payload;
                    // which is boxed and passed to the Transform as the picked index, and then the
                    // page is redrawn.
                    transform.apply((Integer) which);
                    activity.renderPage();
                    return;
                }
                case 8: {
                    List companion8 = MainActivity.PRIMARY_PIDS;
                    // MainActivity - record workshop acceptance time (keeps the latest 50)
                    long timestamp = System.currentTimeMillis();
                    Context context = (MainActivity) target;
                    Intrinsics.checkNotNullParameter(context, "c");

                    // Acceptance times are kept as a comma-separated list in the workshop
                    // preferences file; mode 0 is MODE_PRIVATE.
                    SharedPreferences pref = context.getSharedPreferences("workshop", 0);
                    SharedPreferences.Editor editor = pref.edit();
                    String accepted = pref.getString("accepted", "");
                    // A missing value reads as empty. Blank parts are dropped, so an empty string
                    // gives no entries rather than a single empty one.
                    Iterable parts = StringsKt.split(accepted != null ? accepted : "", new char[]{','}, false, 0);
                    ArrayList filtered = new ArrayList();
                    for (Object o : parts) {
                        if (!StringsKt.isBlank((String) o)) filtered.add(o);
                    }
                    // Keeping the last 49 and appending the current time caps the list at 50. For
                    // example, with 50 stored, the oldest is dropped and 50 remain.
                    List capped = ListUtils2.plus(CollectionsKt.takeLast(filtered, 49), String.valueOf(timestamp));
                    // The list is joined back with commas and written asynchronously with apply,
                    // before the payload task runs.
                    editor.putString("accepted", ListUtils2.joinToString(capped, ",", null, null, null, 62)).apply();
                    ((ActionTask) payload).execute();
                    return;
                }
                default: {
                    // TpmsActivity - pick package
                    int defaultValue = TpmsActivity.DEFAULT_VALUE;
                    Handler handler = TpmsLauncher.mainHandler;
                    TpmsActivity activity = (TpmsActivity) target;
                    List options = (List) payload;
                    int pos = which;
                    // The second element of the tapped row's Pair is stored under package in
                    // TpmsLauncher's preferences, and the UI is then rebuilt.
                    TpmsLauncher.getPreferences(activity).edit().putString("package", (String) ((Pair) options.get(pos)).getSecond()).apply();
                    activity.buildUi();
                    return;
                }
            }
        } catch (Throwable thrown) {
            // rethrow lets the original throwable propagate as it is, without wrapping it.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. JSONException) without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the compiler treats this as throwing T while the
        // JVM throws the original object. The RuntimeException return type lets callers write
        // throw rethrow(...).
        throw (T) thrown;
    }
}
