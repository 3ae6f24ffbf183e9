package app.obd.ui;

import app.dispatch.TypedHolder;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

import com.meldarel.obd.AutoLaunch;
import com.meldarel.obd.MainActivity;
import com.meldarel.obd.RouteRecorder;
import com.meldarel.obd.SetupActivity;

import app.core.RouteRecording;
import app.core.AutoConnect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;
import org.json.JSONException;
import org.json.JSONObject;

/** Deferred MainActivity actions, chosen by taskId. */
public final class MainStartupTask implements Runnable {
    /**
     * Selects the branch in run(). Ids 0 to 6 each have their own action, and any other id opens
     * SetupActivity.
     */
    public final int taskId;
    public final MainActivity activity;

    public MainStartupTask(int taskId, MainActivity activity) {
        this.taskId = taskId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        String laterArabic = "لاحقًا";
        String turnOnArabic = "تشغيل ";
        switch (this.taskId) {
            case 0: {
                MainActivity activity = this.activity;
                List list = MainActivity.PRIMARY_PIDS;
                // Nothing is prompted while the activity is finishing or in demo mode, while
                // another dialog is showing, or when no redraw is pending.
                if (activity.isFinishing() || activity.demoMode) {
                    return;
                }
                Dialog dialog = activity.alertDialog;
                if ((dialog != null && dialog.isShowing()) || !activity.inFront) {
                    return;
                }
                JSONObject profile = activity.getActiveProfile();
                String transport = profile.optString("transport");
                // Both radios default to on, so if the system service lookup throws, no prompt is
                // raised for that radio.
                boolean bluetoothOn = true;
                try {
                    BluetoothManager bluetoothManagerService = activity.getSystemService(BluetoothManager.class);
                    BluetoothAdapter adapter = bluetoothManagerService.getAdapter();
                    bluetoothOn = adapter != null && adapter.isEnabled();
                } catch (Exception ignored) { }
                boolean wifiOn = true;
                try {
                    WifiManager wifiManagerService =
                            activity.getApplicationContext().getSystemService(WifiManager.class);
                    wifiOn = wifiManagerService.isWifiEnabled();
                } catch (Exception ignored) { }
                Set connectionTypes = ConnectionTypes.connectionTypes;
                Intrinsics.checkNotNull(transport);
                String recordingLabel = RouteRecorder.recordingLabel;
                boolean locationOn = RouteRecording.isLocationEnabled(activity);
                k1.c missing = j1.k_2.b();
                // Bluetooth counts only for transports listed in ConnectionTypes. Wi-Fi counts
                // only for the exact transport "Wi-Fi TCP".
                if (ConnectionTypes.connectionTypes.contains(transport) && !bluetoothOn) {
                    missing.add("bluetooth");
                }
                if (transport.equals("Wi-Fi TCP") && !wifiOn) {
                    missing.add("wifi");
                }
                if (!StringsKt.isBlank(transport) && !locationOn) {
                    missing.add("location");
                }
                k1.c missingUnique = j1.k_2.a(missing);
                ArrayList newMissing = new ArrayList();
                for (Object id : missingUnique) {
                    String idString = (String) id;
                    // Ids already in disabledIds were prompted before and are not raised again.
                    if (!activity.disabledIds.contains(idString)) {
                        newMissing.add(id);
                    }
                }
                if (newMissing.isEmpty()) {
                    return;
                }
                // Recorded before the dialog shows, so each id is prompted at most once whatever
                // button the user picks, including Later.
                activity.disabledIds.addAll(newMissing);
                boolean isEnglish = Translator.translationEnabled;
                boolean isEnglish2 = Translator.translationEnabled;
                // The message has one line per newly missing id, joined with newlines.
                String message = j1.j_2.A(newMissing, "\n", null, null, new LabelFormatter(4, isEnglish2), 30);
                // The first missing item other than location gets the positive button
                String locationPriority = null;
                Iterator iterator = newMissing.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    Object needed = iterator.next();
                    String neededString = (String) needed;
                    if (!Intrinsics.areEqual(neededString, "location")) {
                        locationPriority = (String) needed;
                        break;
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle(isEnglish2 ? "Turn on to connect" : "شغّله لنتصل بالسيارة")
                        .setMessage(message)
                        .setNegativeButton(isEnglish2 ? "Later" : laterArabic, null);
                String turnOnText = isEnglish2 ? "Turn on " : turnOnArabic;
                if (locationPriority != null) {
                    String title = turnOnText.concat(MainActivity.requirementLabel(locationPriority, isEnglish2));
                    builder.setPositiveButton(title, new RangeDialogListener(locationPriority, activity, isEnglish2));
                }
                // Location gets the positive button only when nothing else is missing. Otherwise
                // it takes the neutral slot. For example, missing [bluetooth, location] gives a
                // positive button for bluetooth and a neutral one for location.
                if (newMissing.contains("location")) {
                    String title = turnOnText.concat(MainActivity.requirementLabel("location", isEnglish2));
                    if (locationPriority == null) {
                        builder.setPositiveButton(title, new PermissionDialogListener(activity, isEnglish2, 0));
                    } else {
                        builder.setNeutralButton(title, new PermissionDialogListener(activity, isEnglish2, 1));
                    }
                }
                // Kept so that the next run sees a showing dialog and returns early.
                activity.alertDialog = builder.show();
                return;
            }
            case 1: {
                MainActivity activity = this.activity;
                // Once fuelHeaderShown is true this branch does nothing. While canAutoConnect
                // returns false, every run checks again.
                if (!activity.inFront || activity.fuelHeaderShown) {
                    return;
                }
                int intValue = AutoLaunch.DEFAULT_VALUE;
                boolean canAutoConnect = AutoConnect.canAutoConnect(activity);
                activity.fuelHeaderShown = canAutoConnect;
                return;
            }
            case 2: {
                List list2 = MainActivity.PRIMARY_PIDS;
                MainActivity activity2 = this.activity;
                if (activity2.isFinishing()) {
                    return;
                }
                activity2.checkPermissions(false);
                return;
            }
            case 3: {
                MainActivity activity = this.activity;
                List list = MainActivity.PRIMARY_PIDS;
                if (activity.isFinishing()) {
                    return;
                }
                SubscriptionManager manager = SubscriptionManager.instance;
                String account = SubscriptionManager.getAccountName();
                // Offered only to a signed-in account that has no vehicle profiles and is not the
                // trial account.
                if (account == null) {
                    return;
                }
                SharedPreferences prefs = activity.getPrefs();
                if (prefs.getBoolean("restoreOffered", false)) {
                    return;
                }
                TypedHolder cache = VehicleProfiles.cache;
                if (VehicleProfiles.getVehicleProfiles(activity).length() > 0
                        || Intrinsics.areEqual(SubscriptionManager.getTrialAccount(), account)) {
                    return;
                }
                SharedPreferences prefs2 = activity.getPrefs();
                // The flag is written before the dialog shows, so the restore offer appears at
                // most once even if it is dismissed.
                prefs2.edit().putBoolean("restoreOffered", true).apply();
                boolean isEnglish = Translator.translationEnabled;
                boolean isEnglish2 = Translator.translationEnabled;
                new AlertDialog.Builder(activity)
                        .setTitle(isEnglish2 ? "Restore your data?" : "استعادة بياناتك؟")
                        .setMessage(isEnglish2 ? "If you saved a CarMate backup before (on the phone or Google Drive), restore it to get your cars, trips and settings back." : "إن كنت حفظت نسخة احتياطية من CarMate من قبل (على الهاتف أو Google Drive)، فاستعدها لتستعيد سياراتك ورحلاتك وإعداداتك.")
                        .setPositiveButton(isEnglish2 ? "Restore a backup" : "استعادة نسخة", new PermissionDialogListener(activity, isEnglish2, 4))
                        .setNegativeButton(isEnglish2 ? "Not now" : "ليس الآن", null)
                        .show();
                return;
            }
            case 4: {
                MainActivity activity = this.activity;
                if (!activity.inFront || activity.isFinishing()) {
                    return;
                }
                JSONObject profile = activity.getActiveProfile();
                // One offer per profile. Skipped in demo mode, when StringsKt.isBlank(currentProfile) is
                // true, when already offered, or when the profile has an autoProfile or a positive
                // profileDbId.
                if (activity.demoMode || StringsKt.isBlank(activity.currentProfile)
                        || profile.optBoolean("autoProfileOffered") || profile.has("autoProfile")
                        || profile.optInt("profileDbId", -1) > 0) {
                    return;
                }
                // Also skipped when ProfileRepository already has enabled readings.
                if (!ProfileRepository.enabledReadings().isEmpty()) {
                    return;
                }
                try {
                    // Marked and saved before showing, so closing the dialog with Later still
                    // counts as offered.
                    profile.put("autoProfileOffered", true);
                } catch (JSONException e) {
                    // run() cannot declare JSONException, so it is rethrown unchecked.
                    throw sneakyThrow(e);
                }
                activity.saveState();
                boolean isEnglish = Translator.translationEnabled;
                boolean isEnglish2 = Translator.translationEnabled;
                new AlertDialog.Builder(activity)
                        .setTitle(isEnglish2 ? "Build this car's own profile?" : "إنشاء ملف خاص لسيارتك؟")
                        .setMessage(isEnglish2 ? "This car has no car-specific sensors in the database. CarMate can find the IDs your car answers and test them while the engine idles and revs (about 3–5 minutes, read only)." : "لا توجد حساسات خاصة بسيارتك في قاعدة البيانات. يمكن لـ CarMate اكتشاف المعرّفات التي ترد عليها السيارة واختبارها والمحرك على السرعة البطيئة ومع رفع الدورات (3–5 دقائق تقريبًا، قراءة فقط).")
                        .setPositiveButton(isEnglish2 ? "Start" : "ابدأ", new DialogClickHandler(4, activity))
                        .setNegativeButton(isEnglish2 ? "Later" : laterArabic, null)
                        .show();
                return;
            }
            case 5: {
                List list3 = MainActivity.PRIMARY_PIDS;
                // A failed speech engine setup sends the user to SetupActivity. Otherwise the
                // current status text is shown.
                if (VoiceAnnouncer.languageError) {
                    Intent setup = new Intent(this.activity, SetupActivity.class);
                    this.activity.startActivity(setup);
                    return;
                }
                this.activity.showMessageDialog(VoiceAnnouncer.status);
                return;
            }
            case 6: {
                List list4 = MainActivity.PRIMARY_PIDS;
                MainActivity activity = this.activity;
                // Only a destroyed activity skips the message; a finishing one still gets it.
                if (activity.isDestroyed()) {
                    return;
                }
                activity.showMessageDialog("تعذر استيراد الصوت. اختر ملفًا صوتيًا أصغر من 20 ميجابايت.");
                return;
            }
            default: {
                List list5 = MainActivity.PRIMARY_PIDS;
                Context appContext = this.activity;
                Intent setup2 = new Intent(appContext, SetupActivity.class);
                appContext.startActivity(setup2);
            }
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
