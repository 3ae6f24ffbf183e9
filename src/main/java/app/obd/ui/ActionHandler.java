/*
 * Turns an integer action id into one UI action on a MainActivity. Actions include showing a
 * dialog, switching screens, opening system settings or starting a timed BLE scan. The id and
 * activity are fixed at construction, and each call to a() takes exactly one branch and returns
 * Unit.INSTANCE. Most dialog branches read Localizer.translationEnabled to pick English or Arabic
 * text, then hand the user's later choice to a separate listener object, so that work runs after
 * a() has returned. Cases 12, 13, 14, 26 and 27 do nothing themselves but pass another handler to
 * showDeveloperPinDialog; case 14 passes this class with id 22.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.core.CodingBackupStore;
import app.core.SignalParser;
import app.obd.widget.Layouts;

import com.meldarel.obd.MainActivity;
import com.meldarel.obd.MaintenanceAlertSettingsActivity;
import com.meldarel.obd.ObdService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs one of the MainActivity actions, chosen by {@link #actionId}.
 */
public final class ActionHandler implements u1.a_2 {
    /**
     * Selects the branch in a(). Ids 0 to 28 each have a case; any other value, including
     * negatives, runs the default branch.
     */
    public final int actionId;
    public final MainActivity activity;

    /**
     * Stores both arguments without checks. The same instance can be invoked any number of times
     * and runs the same branch each time.
     */
    public ActionHandler(int i, MainActivity mainActivity) {
        this.actionId = i;
        this.activity = mainActivity;
    }

    /**
     * Every path returns Unit.INSTANCE, including the early exits that only show a message, so the
     * caller cannot tell which branch ran or whether a dialog appeared.
     */
    @Override
    public final Object a() {
        switch (this.actionId) {
            // When ProfileRepository.allReadings() is empty, the user sees a message and the
            // method returns before any PID list is built.
            case 0: {
                MainActivity activity = this.activity;
                boolean english = Localizer.translationEnabled;
                List<SensorSpec> entries = (List<SensorSpec>) ProfileRepository.allReadings();
                if (entries.isEmpty()) {
                    activity.showMessageDialog(english ? "Choose a vehicle profile with manufacturer sensors first." : "اختر ملف سيارة فيه حساسات خاصة بالمصنّع أولًا.");
                    return Unit.INSTANCE;
                }
                // Gives, for a standard PID, the sensor id already linked to it in the active
                // profile. It is used only to add the " ← name" suffix to that PID's row.
                Map<Integer, Integer> sensorByPid = PidCatalog.parseStandardLinks(activity.getActiveProfile());

                List<Pair> labels = PidCatalog.pids;
                final ArrayList<Integer> pids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(labels, 10));
                for (Pair label : labels) {
                    // Each label's a is read as a Number, so pids follows the order of
                    // PidCatalog.pids; a non-numeric a throws ClassCastException.
                    pids.add(Integer.valueOf(((Number) label.getFirst()).intValue()));
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle(english ? "Standard reading to replace" : "القراءة القياسية المراد استبدالها");
                // items is filled in the same order as pids, so each row's position in the dialog
                // equals that PID's position in the pids list passed to DialogClickListener.
                ArrayList<String> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pids, 10));
                for (Integer pid : pids) {
                    int pidValue = pid.intValue();
                    String pidLabel = PidCatalog.describePid(pidValue, english);
                    Integer mappedSensor = sensorByPid.get(pidValue);
                    String suffix = "";
                    if (mappedSensor != null) {
                        final int sensorId = mappedSensor.intValue();
                        Iterator<SensorSpec> entryIterator = entries.iterator();
                        SensorSpec next;
                        // Linear search for the first entry whose pid equals the linked sensor id,
                        // leaving next null when none matches. Example: if sensorByPid maps a PID
                        // to 42 and entries hold pids 40 then 42, the loop stops on the second
                        // entry.
                        while (true) {
                            if (entryIterator.hasNext()) {
                                next = entryIterator.next();
                                if (next.pid == sensorId) {
                                    break;
                                }
                            } else {
                                next = null;
                                break;
                            }
                        }
                        SensorSpec entry = next;
                        String entryName;
                        // A link to a sensor absent from entries, or to one with a null name,
                        // still gets the arrow, followed by nothing.
                        if (entry == null || (entryName = entry.name) == null) {
                            entryName = "";
                        }
                        String arrowSuffix = " ← ".concat(entryName);
                        if (arrowSuffix != null) {
                            suffix = arrowSuffix;
                        }
                    }
                    items.add(pidLabel.concat(suffix));
                }
                builder.setItems((CharSequence[]) items.toArray(new String[0]), new DialogClickListener(pids, entries, english, activity))
                        .show();
                return Unit.INSTANCE;
            }
            // Lists the user-added sensors from getUserPids(), named ones first, then a counted
            // group of unnamed ones.
            case 1: {
                MainActivity activity = this.activity;
                boolean english = Localizer.translationEnabled;
                final JSONArray userPids = activity.getUserPids();
                y1.b_2 range = x0.u0_2.m(0, userPids.length());
                ArrayList<Pair> sensors = new ArrayList<>();
                y1.c iterator = range.iterator();
                while (iterator.c) {
                    int index = iterator.a();
                    // Elements that are not JSON objects are skipped. Each kept pair still holds
                    // its index in userPids, so the index given to addCustomSensorRow is the
                    // element's position in the JSON array, not in sensors.
                    JSONObject sensorJson = userPids.optJSONObject(index);
                    Pair pair = sensorJson != null ? new Pair(Integer.valueOf(index), SignalParser.parseSignalDefinition(sensorJson)) : null;
                    if (pair != null) {
                        sensors.add(pair);
                    }
                }
                // Two passes over sensors apply the same isUnnamed test with opposite results, so
                // each group keeps the original array order.
                ArrayList<Pair> named = new ArrayList<>();
                for (Pair pair : sensors) {
                    if (!ProfileRepository.isUnnamed((CustomPidDefinition) pair.getSecond())) {
                        named.add(pair);
                    }
                }
                ArrayList<Pair> unnamed = new ArrayList<>();
                for (Pair pair : sensors) {
                    if (ProfileRepository.isUnnamed((CustomPidDefinition) pair.getSecond())) {
                        unnamed.add(pair);
                    }
                }
                LinearLayout verticalLayout = Layouts.createVerticalLayout(1, activity);
                verticalLayout.setPadding(activity.dp(14), activity.dp(6), activity.dp(14), activity.dp(6));
                // Holds the dialog once it is shown, for the rows added below.
                Ref.ObjectRef dialogRef = new Ref.ObjectRef();
                // With no parsed sensors, only this line is shown. Both delete buttons below also
                // require non-empty lists, so the dialog then offers only Close.
                if (named.isEmpty() && unnamed.isEmpty()) {
                    verticalLayout.addView(activity.createTextView(english ? "No added sensors." : "لا توجد حساسات مضافة.", 13.0f, ThemeManager.current.muted));
                }
                for (Pair pair : named) {
                    MainActivity.addCustomSensorRow(verticalLayout, activity, dialogRef, ((Number) pair.getFirst()).intValue(), (CustomPidDefinition) pair.getSecond());
                }
                if (!unnamed.isEmpty()) {
                    // The header carries the count, e.g. three unnamed readings give "Unnamed
                    // readings: 3".
                    TextView createTextView = activity.createTextView((english ? "Unnamed readings: " : "قراءات غير مسماة: ") + unnamed.size(), 14.0f, ThemeManager.getPalette()[0]);
                    createTextView.setPadding(activity.dp(4), activity.dp(14), activity.dp(4), activity.dp(2));
                    verticalLayout.addView(createTextView);
                    InfoViews.addNote(verticalLayout, Localizer.translate(english ? "Tap one to name it after comparing its value with a known reading." : "اضغط على أي قراءة لتسميتها بعد مقارنة قيمتها بقراءة معروفة."));
                    for (Pair pair : unnamed) {
                        MainActivity.addCustomSensorRow(verticalLayout, activity, dialogRef, ((Number) pair.getFirst()).intValue(), (CustomPidDefinition) pair.getSecond());
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle(english ? "Added sensors" : "الحساسات المضافة");
                ScrollView scrollView = new ScrollView(activity);
                scrollView.addView(verticalLayout);
                AlertDialog.Builder negativeButton = builder.setView(scrollView).setNegativeButton(!english ? "إغلاق" : "Close", null);
                if (!unnamed.isEmpty()) {
                    // The label repeats the count, e.g. "Delete unnamed (3)". The listener
                    // receives the named list, not unnamed, along with userPids and 4.
                    negativeButton.setNeutralButton((english ? "Delete unnamed (" : "حذف غير المسماة (") + unnamed.size() + ")", new DialogClickListener2(named, activity, userPids, 4));
                }
                // Appears whenever any element parsed, named or unnamed, and its listener gets the
                // full sensors list with original indices.
                if (!sensors.isEmpty()) {
                    negativeButton.setPositiveButton(english ? "Delete all" : "حذف الكل", new SensorDialogListener(1, activity, sensors, english));
                }
                // show() both displays the dialog and returns it, so dialogRef.element is filled
                // only after the dialog and all its rows exist.
                dialogRef.element = negativeButton.show();
                return Unit.INSTANCE;
            }
            // Turns trip tracking and route recording on together. apply() updates the in-memory
            // preferences at once, so later reads in this call already see both flags as true.
            case 2: {
                final MainActivity activity = this.activity;
                activity.getPrefs().edit().putBoolean("tripTracking", true).putBoolean("recordRoute", true).apply();
                ObdService obdService = AppState.service;
                // With no running service, only the stored flags change; a running one is asked to
                // refresh its profile.
                if (obdService != null) {
                    obdService.refreshProfile();
                }
                activity.checkLocationSettings();
                activity.renderPage();
                return Unit.INSTANCE;
            }
            // Cases 3 and 5 make the same resetView() call, and cases 4 and 6 both open the system
            // location source settings.
            case 3:
                this.activity.resetView();
                return Unit.INSTANCE;
            case 4:
                this.activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return Unit.INSTANCE;
            case 5:
                this.activity.resetView();
                return Unit.INSTANCE;
            case 6:
                this.activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return Unit.INSTANCE;
            // Cases 7, 8 and 9 differ only in the screen number (3, 5 or 7) assigned before
            // renderPage() is called.
            case 7:
                this.activity.currentScreen = 3;
                this.activity.renderPage();
                return Unit.INSTANCE;
            case 8:
                this.activity.currentScreen = 5;
                this.activity.renderPage();
                return Unit.INSTANCE;
            case 9:
                this.activity.currentScreen = 7;
                this.activity.renderPage();
                return Unit.INSTANCE;
            // Confirmation before restoring the default gauge layout. Only the positive button has
            // a handler (DialogClickHandler with 8); the negative button passes null, so
            // cancelling does nothing in this class.
            case 10: {
                final MainActivity activity = this.activity;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                AlertDialog.Builder messageBuilder = MainActivity.translatedMessage(builder, "استبدال ترتيب وتخصيص العدادات الحالي باللوحة الافتراضية؟");
                AlertDialog.Builder positiveBuilder = MainActivity.positive(messageBuilder, "استعادة", new DialogClickHandler(8, activity));
                MainActivity.negative(positiveBuilder, "إلغاء", null).show();
                return Unit.INSTANCE;
            }
            // Runs a BLE device search whose results fill a dialog list. stopBleScan() is called
            // before a new callback replaces activeBleScan.
            case 11: {
                final MainActivity activity = this.activity;
                activity.stopBleScan();
                BluetoothAdapter bluetoothAdapter = activity.requireBluetoothAdapter();
                // If requireBluetoothAdapter() returns null, nothing is shown and the branch
                // returns.
                if (bluetoothAdapter != null) {
                    // The same deviceList goes to the click handler, the scan callback and the
                    // delayed task. listAdapter backs both the dialog list and the callback.
                    final ArrayList deviceList = new ArrayList<>();
                    ArrayAdapter listAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                            .setTitle(Localizer.translate("بحث BLE • 10 ثوانٍ"))
                            .setAdapter(listAdapter, new DialogClickHandler2(activity, 4, deviceList));
                    AlertDialog dialog = MainActivity.negative(builder, "إلغاء", new DialogClickHandler(14, activity)).create();
                    // The dialog is stored in activeDialog and given a dismiss listener before it
                    // is shown.
                    activity.activeDialog = dialog;
                    if (dialog != null) {
                        dialog.setOnDismissListener(new MainDismissListener(1, activity));
                    }
                    Dialog activeDialog = activity.activeDialog;
                    if (activeDialog != null) {
                        activeDialog.show();
                    }
                    activity.activeBleScan = new BleScanCallback(activity, deviceList, listAdapter);
                    try {
                        BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
                        activity.bleScanner = bluetoothLeScanner;
                        // A null scanner is thrown as an exception so the catch below handles it
                        // the same way as a failure inside startScan.
                        if (bluetoothLeScanner == null) {
                            throw new IllegalStateException("BLE غير متاح");
                        }
                        bluetoothLeScanner.startScan(activity.activeBleScan);
                        // The delayed task captures this scan's callback and device list, not
                        // whatever activeBleScan holds ten seconds later.
                        BleScanCallback scanCallback = activity.activeBleScan;
                        // Stop the scan after 10 seconds.
                        activity.mainHandler.postDelayed(new DelayedTask(activity, scanCallback, deviceList, 6), 10000L);
                    } catch (Exception e) {
                        // On any failure the scan state is stopped, and the message is built from
                        // the exception with Arabic and English prefixes.
                        activity.stopBleScan();
                        activity.showMessageDialog(ErrorMessages.userMessage("فشل البحث", "Search failed", e));
                    }
                }
                return Unit.INSTANCE;
            }
            case 12:
                // Each of these cases passes a handler to showDeveloperPinDialog instead of acting
                // directly. Case 14 wraps this class with id 22, so the backup list is only
                // reached through that call.
                this.activity.showDeveloperPinDialog(new ObdActionHandler(0, this.activity));
                return Unit.INSTANCE;
            case 13:
                this.activity.showDeveloperPinDialog(new ObdActionHandler(2, this.activity));
                return Unit.INSTANCE;
            case 14:
                this.activity.showDeveloperPinDialog(new ActionHandler(22, this.activity));
                return Unit.INSTANCE;
            // Form for changing the developer PIN. Input type 18 is TYPE_CLASS_NUMBER (2) plus
            // TYPE_NUMBER_VARIATION_PASSWORD (16), which gives masked numeric fields.
            case 15: {
                final MainActivity activity = this.activity;
                boolean english = Localizer.translationEnabled;
                LinearLayout verticalLayout = Layouts.createVerticalLayout(1, activity);
                verticalLayout.setPadding(activity.dp(20), activity.dp(8), activity.dp(20), 0);
                final EditText currentPinText = new EditText(activity);
                currentPinText.setHint(english ? "Current PIN" : "الرقم السري الحالي");
                currentPinText.setInputType(18);
                final EditText newPinText = new EditText(activity);
                newPinText.setHint(english ? "New PIN (6–8 digits)" : "الرقم السري الجديد (6 إلى 8 أرقام)");
                newPinText.setInputType(18);
                verticalLayout.addView(currentPinText);
                verticalLayout.addView(newPinText);
                // Nothing here checks the 6–8 digit range the hint states. Both fields are given
                // to DialogClickListener together with the language flag and 0.
                new AlertDialog.Builder(activity).setTitle(english ? "Change developer PIN" : "تغيير الرقم السري").setView(verticalLayout).setPositiveButton(english ? "Save" : "حفظ", new DialogClickListener(activity, currentPinText, newPinText, english, 0)).setNegativeButton(english ? "Cancel" : "إلغاء", null).show();
                return Unit.INSTANCE;
            }
            case 16:
                this.activity.showProfileDialog(false);
                return Unit.INSTANCE;
            case 17:
                this.activity.showRangeDialog();
                return Unit.INSTANCE;
            // Fuel calibration dialog. Input type 8194 is TYPE_CLASS_NUMBER (2) plus
            // TYPE_NUMBER_FLAG_DECIMAL (8192), so both fields accept decimal numbers.
            case 18: {
                final MainActivity activity = this.activity;
                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setOrientation(1);
                linearLayout.setPadding(activity.dp(18), activity.dp(8), activity.dp(18), activity.dp(8));
                linearLayout.addView(MainActivity.createInfoText(activity, (!Localizer.translationEnabled ? "قارن كمية وقود مقاسة باللترات مع إجمالي تقدير الهواء لنفس الفترة الكاملة بالضبط. المعايرة تحسّن التقديرات القادمة فقط ولا تغيّر معدل الوقود المباشر أو السجلات القديمة. لا تستخدم تغيّر نسبة التانك أو رحلة ناقصة البيانات." : "Compare measured litres with the air-based estimated litres for exactly the same complete interval. This calibrates future air-based estimates only, not direct OBD fuel-rate readings. Avoid incomplete trips or fuel-level percentage changes."), 13.0f));
                final EditText measuredText = new EditText(activity);
                measuredText.setHint(Localizer.translationEnabled ? "Measured litres" : "الكمية المقاسة • لتر");
                measuredText.setInputType(8194);
                linearLayout.addView(measuredText);
                final EditText estimatedText = new EditText(activity);
                estimatedText.setHint(Localizer.translationEnabled ? "Estimated litres for the same interval" : "الكمية المقدرة لنفس الفترة • لتر");
                estimatedText.setInputType(8194);
                linearLayout.addView(estimatedText);
                // fuelCorrection falls back to 1.0 when the profile lacks it, the same value the
                // neutral button resets to. It is printed with three decimals in Locale.US, so
                // 0.9734 shows as 0.973 with a dot on any device.
                final double optDouble = activity.getActiveProfile().optDouble("fuelCorrection", 1.0d);
                linearLayout.addView(MainActivity.createInfoText(activity, (!Localizer.translationEnabled ? "المعامل الحالي: " : "Current factor: ").concat(String.format(Locale.US, "%.3f", Arrays.copyOf(new Object[]{Double.valueOf(optDouble)}, 1))), 12.0f));
                // Save gets no listener here. A dialog's buttons exist only once it is shown, so
                // the show listener, which receives the dialog, both fields and the current
                // factor, is where any Save handling can be attached.
                final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(!Localizer.translationEnabled ? "معايرة استهلاك الوقود" : "Fuel calibration").setView(linearLayout).setPositiveButton(Localizer.translate("حفظ"), null).setNegativeButton(Localizer.translate("إلغاء"), null).setNeutralButton(Localizer.translationEnabled ? "Reset to 1" : "إعادة المعامل إلى 1", new DialogClickHandler(11, activity)).create();
                dialog.setOnShowListener(new DialogButtonBinder(optDouble, dialog, measuredText, estimatedText, activity));
                dialog.show();
                return Unit.INSTANCE;
            }
            // startActivity throws when no app handles the TTS settings intent. The catch then
            // shows an Arabic-only message rather than failing.
            case 19: {
                final MainActivity activity = this.activity;
                try {
                    activity.startActivity(new Intent("com.android.settings.TTS_SETTINGS"));
                } catch (Exception unused) {
                    activity.showMessageDialog("فعّل محرك النطق وحمّل بيانات اللغة العربية من إعدادات الهاتف");
                }
                return Unit.INSTANCE;
            }
            // Speaks a test phrase with the value 24, then posts MainStartupTask with 5 to run
            // 1800 ms later, i.e. 1.8 seconds.
            case 20: {
                final MainActivity activity = this.activity;
                VoiceAnnouncer.speakWithFlags(VoiceAnnouncer.INSTANCE, activity, "هذا اختبار للتنبيه الصوتي لحالة الاتصال", "This is a connection voice announcement test", 24);
                activity.mainHandler.postDelayed(new MainStartupTask(5, activity), 1800L);
                return Unit.INSTANCE;
            }
            case 21:
                this.activity.showOdometerDialog();
                return Unit.INSTANCE;
            // Lists coding backups in the reverse of the order loadRecords returns. An empty store
            // shows a message and returns without a dialog.
            case 22: {
                final MainActivity activity = this.activity;
                boolean english = Localizer.translationEnabled;
                List<SignedRecord> backups = CollectionsKt.reversed(CodingBackupStore.loadRecords(activity));
                if (backups.isEmpty()) {
                    activity.showMessageDialog(english ? "No backups yet." : "لا توجد نسخ احتياطية بعد.");
                    return Unit.INSTANCE;
                }
                DateFormat timeStampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                ArrayList<String> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(backups, 10));
                for (SignedRecord backupEntry : backups) {
                    // Each row starts with ✓ when verify() succeeds and ✗ otherwise.
                    String mark = backupEntry.verify() ? "✓ " : "✗ ";
                    String pattern = "\u2066" + backupEntry.header + " \u2022 %04X\u2069 \u2022 ";
                    // %04X pads the pid to at least four uppercase hex digits, e.g. 2016 prints as
                    // 07E0; values above 0xFFFF print more digits.
                    String header = String.format(Locale.US, pattern, Arrays.copyOf(new Object[]{Integer.valueOf(backupEntry.pid)}, 1));
                    long timestamp = backupEntry.timestamp;
                    // The timestamp is read as epoch milliseconds and formatted in the device's
                    // default time zone. Locale.US only fixes the digits.
                    items.add(mark + header + timeStampFormat.format(new Date(timestamp)));
                }
                // Rows and backups share one order, and the listener receives that reversed list,
                // so a tapped position maps onto the same list.
                new AlertDialog.Builder(activity).setTitle(english ? "Backups" : "النسخ الاحتياطية").setItems((CharSequence[]) items.toArray(new String[0]), new SensorDialogListener(activity, backups, english)).setNegativeButton(english ? "Close" : "إغلاق", null).show();
                return Unit.INSTANCE;
            }
            case 23: {
                final MainActivity activity = this.activity;
                // Opens maintenance alert settings with currentProfile passed as the "profile"
                // extra.
                activity.startActivity(new Intent(activity, MaintenanceAlertSettingsActivity.class).putExtra("profile", activity.currentProfile));
                return Unit.INSTANCE;
            }
            case 24:
                this.activity.showMaintenanceItemDialog(null);
                return Unit.INSTANCE;
            case 25:
                this.activity.showPointerDialog(-1);
                return Unit.INSTANCE;
            case 26:
                this.activity.showDeveloperPinDialog(new ObdActionHandler(9, this.activity));
                return Unit.INSTANCE;
            case 27:
                this.activity.showDeveloperPinDialog(new ObdActionHandler(13, this.activity));
                return Unit.INSTANCE;
            case 28:
                this.activity.showSensorPicker(-1);
                return Unit.INSTANCE;
            // Any id with no case, such as 29 and above or a negative value, opens the profile
            // dialog with true. Case 16 passes false.
            default:
                this.activity.showProfileDialog(true);
                return Unit.INSTANCE;
        }
    }
}
