/*
 * Turns a numbered action into one piece of main-screen behaviour, so a single callback type can
 * stand in for many buttons, menu items and switches. Each instance holds an action id and the
 * activity it works on. Calling invoke runs the matching branch, which opens a dialog, starts
 * another activity, adds controls to the page, or sets a field of the activity and redraws it.
 * Several branches read shared static state, such as the translation flag, the current session and
 * readings, and the active theme. They also build further callbacks, including new instances of
 * this class, that carry the user's later choice onward. Any throwable raised inside a branch is
 * rethrown as it is, even when checked.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;

import com.meldarel.obd.AutoLaunch;
import com.meldarel.obd.MainActivity;
import com.meldarel.obd.SetupActivity;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialProber;

import app.core.AutoConnect;
import app.core.NotificationHelper;
import app.core.SettingsCodec;
import app.core.UsbDriverNames;
import app.templates.StringConcat;
import app.text.TextFormatter;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Kotlin's Function0 is a no-argument function, so an instance can be passed wherever the activity
 * expects a deferred action, and it runs only when invoke is called.
 */
public final class ObdActionHandler implements Function0 {
    /**
     * Selects the branch in invoke; ids 0 to 28 each have their own case, and every other value
     * opens the setup activity.
     */
    public final int actionId;
    /**
     * Every branch reads or changes this activity, and it is also passed into the listeners and
     * nested handlers that the branches create.
     */
    public final MainActivity activity;

    /**
     * Both values are stored as given and never reassigned; nothing runs until invoke is called.
     */
    public ObdActionHandler(int actionId, MainActivity activity) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.actionId) {
                // Lists the stored adjustments that apply to the connected car. It merges three
                // sources of definitions and keeps those whose brand and model fit the car, minus
                // airbag units and excluded headers. It then shows them in a search dialog, or
                // shows an explanation when none fit.
                case 0: {
                    List pids = MainActivity.PRIMARY_PIDS;
                    MainActivity mainActivity = this.activity;
                    boolean enabled = Translator.translationEnabled;
                    boolean english = Translator.translationEnabled;
                    // All three conditions must hold: in demo mode, without a session, or before
                    // any ECU has reported readings, the else branch only shows a message asking
                    // the user to connect and wait for discovery.
                    if (!mainActivity.demoMode && AppState.session != null && !((Map) AppState.readingsByEcu).isEmpty()) {
                        JSONObject activeProfile = mainActivity.getActiveProfile();
                        String make = activeProfile.optString("make");
                        // The make comes from the active profile first, then from the brand of the
                        // active vehicle database, then an empty string. With an empty make, only
                        // definitions with a blank brand pass the brand filter below.
                        if (StringsKt.isBlank(make)) {
                            VehicleProfile cachedDb = ProfileRepository.activeDb;
                            VehicleProfile activeDb = ProfileRepository.activeDb;
                            if (activeDb != null) {
                                make = activeDb.brand;
                            } else {
                                make = null;
                            }
                            if (make == null) {
                                make = "";
                            }
                        }
                        // Starts empty, so that if the saved file is missing or cannot be parsed,
                        // no definition is replaced and nothing is added from it.
                        List fileDefinitions = EmptyList.INSTANCE;
                        Iterable base;
                        try {
                            // The bundled asset is read as UTF-8 in full and parsed. If opening or
                            // parsing throws, base falls back to fileDefinitions, which is still
                            // the empty list here, so saved and learned definitions can still be
                            // shown.
                            InputStream open = mainActivity.getAssets().open("coding_definitions.json");
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(open, Charsets.UTF_8), 8192);
                            // closeFinally closes the reader on both paths. After a parse error it
                            // closes with that error as the cause, and the error travels on to the
                            // outer catch; after success it closes with no cause.
                            try {
                                base = SettingsCodec.parseDefinitions(TextStreamsKt.readText(bufferedReader));
                            } catch (Throwable error) {
                                try {
                                    throw error;
                                } catch (Throwable rethrown) {
                                    CloseableKt.closeFinally(bufferedReader, error);
                                    throw rethrown;
                                }
                            }
                            CloseableKt.closeFinally(bufferedReader, null);
                        } catch (Exception ignored) {
                            base = fileDefinitions;
                        }
                        // Definitions saved in the app's files take the place of bundled ones with the same id.
                        try {
                            File filesDir = mainActivity.getFilesDir();
                            File file = new File(filesDir, "coding-definitions.json");
                            // A missing file becomes null, which leaves fileDefinitions empty; a
                            // read or parse failure is swallowed by the empty catch with the same
                            // result.
                            if (!file.exists()) {
                                file = null;
                            }
                            List loaded;
                            if (file != null) {
                                loaded = SettingsCodec.parseDefinitions(FilesKt.readText(file, Charsets.UTF_8));
                            } else {
                                loaded = null;
                            }
                            if (loaded != null) {
                                fileDefinitions = loaded;
                            }
                        } catch (Exception ignored) {
                        }
                        List loadLearned = CodingStore.loadLearned(mainActivity);
                        ArrayList withoutFileIds = new ArrayList();
                        // Keeps each bundled definition whose id does not appear among the file
                        // definitions; the labelled continue moves to the next bundled entry on
                        // the first id match. For example, bundled ids a and b with file ids b and
                        // c leave only a here, and the plus below gives a, then b and c from the
                        // file.
                        baseLoop:
                        for (Object obj : base) {
                            Definition definition = (Definition) obj;
                            if (!fileDefinitions.isEmpty()) {
                                Iterator iterator = fileDefinitions.iterator();
                                while (iterator.hasNext()) {
                                    if (((Definition) iterator.next()).id.equals(definition.id)) {
                                        continue baseLoop;
                                    }
                                }
                            }
                            withoutFileIds.add(obj);
                        }
                        List withFileDefinitions = CollectionsKt.plus((Collection) withoutFileIds, (Iterable) fileDefinitions);
                        ArrayList withoutLearnedIds = new ArrayList();
                        // The same replacement one level up: any definition whose id matches a
                        // learned one is dropped, and the learned list is appended. Continuing the
                        // example with learned id c, the result is a, b from the file, then the
                        // learned c. Duplicate ids inside one source are not removed.
                        mergedLoop:
                        for (Object obj : withFileDefinitions) {
                            Definition definition = (Definition) obj;
                            if (!loadLearned.isEmpty()) {
                                Iterator iterator = loadLearned.iterator();
                                while (iterator.hasNext()) {
                                    if (((Definition) iterator.next()).id.equals(definition.id)) {
                                        continue mergedLoop;
                                    }
                                }
                            }
                            withoutLearnedIds.add(obj);
                        }
                        List allDefinitions = CollectionsKt.plus((Collection) withoutLearnedIds, (Iterable) loadLearned);
                        ArrayList available = new ArrayList();
                        for (Object obj : allDefinitions) {
                            Definition definition = (Definition) obj;
                            String brand = definition.brand;
                            // A blank brand matches every car; otherwise the brand must equal the
                            // make ignoring case, so a brand "bmw" matches the make "BMW".
                            if (!StringsKt.isBlank(brand) && !StringsKt.equals(make, brand, true)) {
                                continue;
                            }
                            String model = definition.model;
                            // The model is compared with the profile's model field alone, not
                            // with the name or profileDbName. For example, a profile with model
                            // "X5" matches a definition model "X5" (ignoring case).
                            if (!StringsKt.isBlank(model) && !StringsKt.equals(activeProfile.optString("model"), model, true)) {
                                continue;
                            }
                            List keywords = ForbiddenCheck.airbagKeywords;
                            // A definition is dropped if either of its two localized names is
                            // recognised as an airbag unit, or if its header is excluded, so the
                            // check holds whichever language a name was stored in.
                            if (!ForbiddenCheck.isAirbagUnit(definition.localize(false)) && !ForbiddenCheck.isAirbagUnit(definition.localize(true)) && !ForbiddenCheck.isExcludedHeader(definition.header)) {
                                available.add(obj);
                            }
                        }
                        // The empty case gets a plain dialog with only a close button instead of
                        // the search dialog.
                        boolean isEmpty = available.isEmpty();
                        String title = "التعديلات المتاحة لهذه السيارة";
                        if (isEmpty) {
                            new AlertDialog.Builder(mainActivity).setTitle(english ? "Adjustments for this car" : title).setMessage(english ? "No tested adjustments for this car model yet. They arrive with CarMate updates once they have been checked on the same model; nothing is guessed, because a wrong value can stop a control unit from working." : "لا توجد بعد تعديلات مُجرَّبة لموديل سيارتك. تصل التعديلات مع تحديثات CarMate بعد التأكد منها على نفس الموديل، ولا يُخمَّن أي شيء لأن القيمة الخاطئة قد توقف وحدة التحكم عن العمل.").setPositiveButton(english ? "Close" : "إغلاق", null).show();
                        } else {
                            if (english) {
                                title = "Adjustments for this car";
                            }
                            // Each label is the name in the current language plus the unit in
                            // parentheses when there is one: the name "Speed" with the unit "km/h"
                            // becomes "Speed (km/h)". Labels keep the order of available, and that
                            // same list goes to the selection listener, so a label's position
                            // identifies its definition.
                            ArrayList labels = new ArrayList(CollectionsKt.collectionSizeOrDefault(available, 10));
                            for (Definition definition : (ArrayList<Definition>) available) {
                                labels.add(definition.localize(english) + (!StringsKt.isBlank(definition.unit) ? StringConcat.concat(" (", definition.unit, ")") : ""));
                            }
                            mainActivity.showSearchDialog(title, labels, -1, new ItemSelectListener(mainActivity, available, 1));
                        }
                    } else {
                        mainActivity.showMessageDialog("اتصل بالسيارة وانتظر اكتمال الاكتشاف أولًا");
                    }
                    return Unit.INSTANCE;
                }
                // Lets the user pick the OBD protocol from a single-choice list.
                case 1: {
                    MainActivity mainActivity = this.activity;
                    List pids = MainActivity.PRIMARY_PIDS;
                    List protocolOrder = ObdProtocols.protocolOrder;
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                    boolean enabled = Translator.translationEnabled;
                    AlertDialog.Builder title = builder.setTitle(Translator.translationEnabled ? "Vehicle protocol" : "بروتوكول السيارة");
                    // Names are built in protocolOrder's order, so a list position is also an
                    // index into protocolOrder, which is the list the selection listener receives.
                    ArrayList protocolNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(protocolOrder, 10));
                    Iterator iterator = protocolOrder.iterator();
                    while (iterator.hasNext()) {
                        int intValue = ((Number) iterator.next()).intValue();
                        List order = ObdProtocols.protocolOrder;
                        boolean translated = Translator.translationEnabled;
                        protocolNames.add(ObdProtocols.protocolName(intValue, Translator.translationEnabled));
                    }
                    // The checked item is the position of the profile's "obdProtocol" in
                    // protocolOrder. optInt gives 0 when the key is missing. If the value is not
                    // in the list, indexOf returns -1, which the dialog treats as no item checked.
                    title.setSingleChoiceItems((CharSequence[]) protocolNames.toArray(new String[0]), protocolOrder.indexOf(Integer.valueOf(mainActivity.getActiveProfile().optInt("obdProtocol"))), new DevicePickerListener(mainActivity, protocolOrder, 0)).show();
                    return Unit.INSTANCE;
                }
                // Opens the learning menu, under the same connection condition as case 0.
                case 2: {
                    List pids = MainActivity.PRIMARY_PIDS;
                    MainActivity mainActivity = this.activity;
                    boolean enabled = Translator.translationEnabled;
                    boolean english = Translator.translationEnabled;
                    if (!mainActivity.demoMode && AppState.session != null && !((Map) AppState.readingsByEcu).isEmpty()) {
                        VehicleSnapshot loadBeforeSnapshot = CodingStore.loadBeforeSnapshot(mainActivity);
                        List loadLearned = CodingStore.loadLearned(mainActivity);
                        // labels and actions are filled in step, one action per label in the same
                        // order, so the position of a tapped item matches its action in the list
                        // handed to the listener.
                        ArrayList labels = new ArrayList();
                        ArrayList actions = new ArrayList();
                        // The two snapshot entries, capture-and-compare and discard, are offered
                        // only while a «before» snapshot is stored.
                        if (loadBeforeSnapshot != null) {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d/M HH:mm", Locale.US);
                            // The header and time are wrapped in Unicode left-to-right isolate and
                            // pop-directional-isolate marks, so they keep their own direction
                            // inside Arabic text. The pattern gives the day and month without
                            // leading zeros and a 24-hour time, in Western digits because of
                            // Locale.US.
                            String concatAll = StringConcat.concatAll(english ? "Capture «after» and compare" : "التقاط «بعد» ومقارنة", " • ", "⁦" + loadBeforeSnapshot.header + "⁩", " • ", "⁦" + simpleDateFormat.format(new Date(loadBeforeSnapshot.time)) + "⁩");
                            labels.add(concatAll);
                            actions.add(new ActionTask(mainActivity, loadBeforeSnapshot, 5));
                            labels.add(english ? "Discard the saved «before»" : "حذف لقطة «قبل» المحفوظة");
                            actions.add(new MenuAction(mainActivity, english, 2));
                        }
                        labels.add(english ? "Learn a new adjustment" : "تعلّم تعديل جديد");
                        // Learning a new adjustment and listing learned ones reuse this class with
                        // ids 10 and 12. The second label carries the current count of learned
                        // definitions, for example "(3)".
                        actions.add(new ObdActionHandler(10, mainActivity));
                        labels.add((english ? "Learned adjustments" : "التعديلات المتعلَّمة") + " (" + loadLearned.size() + ")");
                        actions.add(new ObdActionHandler(12, mainActivity));
                        new AlertDialog.Builder(mainActivity).setTitle(english ? "Learn adjustments from your car" : "تعلّم التعديلات من سيارتك").setItems((CharSequence[]) labels.toArray(new String[0]), new ItemClickListener(3, actions)).setNegativeButton(english ? "Close" : "إغلاق", null).show();
                    } else {
                        mainActivity.showMessageDialog("اتصل بالسيارة وانتظر اكتمال الاكتشاف أولًا");
                    }
                    return Unit.INSTANCE;
                }
                // Shows the recorded connection attempts in a scrolling dialog, with an
                // explanatory line first.
                case 3: {
                    MainActivity mainActivity = this.activity;
                    List pids = MainActivity.PRIMARY_PIDS;
                    Handler handler = ConnectionHistory.handler;
                    boolean enabled = Translator.translationEnabled;
                    boolean english = Translator.translationEnabled;
                    LinearLayout createLayout = TextFormatter.createLayout(1, mainActivity);
                    createLayout.setPadding(24, 16, 24, 16);
                    ConnectionHistory.addLogLine(createLayout, mainActivity, english ? "Observed connection attempts on this device. Results apply to the recorded vehicle/adapter only; not certification of every model. Declared = unique PIDs; received = ECU/PID readings including raw replies and adapter voltage." : "محاولات الاتصال المسجلة على هذا الجهاز فقط. النتيجة تخص السيارة والفيشة المستخدمتين، وليست اعتمادًا لكل موديلات الشركة. المعلن: معرّفات حساسات مختلفة؛ المستلم: قراءات وحدة/حساس، تشمل الردود الخام وجهد الفيشة.");
                    JSONArray loadHistory = ConnectionHistory.loadHistory(mainActivity);
                    // With an empty history, a line saying there are no attempts yet follows the
                    // explanation, and the loop below runs zero times.
                    if (loadHistory.length() == 0) {
                        ConnectionHistory.addLogLine(createLayout, mainActivity, english ? "No recorded attempts yet. Connect to a vehicle to record the result." : "لا توجد محاولات مسجلة بعد. اتصل بسيارة لتسجيل النتيجة.");
                    }
                    // Newest attempts first.
                    for (int index = loadHistory.length() - 1; -1 < index; index--) {
                        JSONObject entry = loadHistory.getJSONObject(index);
                        // Only "connected" and "failed" have their own wording. Any other value,
                        // including a missing state (optString returns an empty string), is shown
                        // as a started attempt with no confirmed result.
                        String state = entry.optString("state");
                        String stateText;
                        if (Intrinsics.areEqual(state, "connected")) {
                            stateText = english ? "Connected" : "تم الاتصال";
                        } else if (Intrinsics.areEqual(state, "failed")) {
                            stateText = english ? "Failed" : "فشل";
                        } else {
                            stateText = english ? "Attempt started / no confirmed result" : "بدأت المحاولة / لم تثبت النتيجة";
                        }
                        String vehicle = entry.optString("vehicle");
                        // optLong gives 0 for a missing "at", so such an entry shows the start of
                        // the epoch.
                        long at = entry.optLong("at");
                        boolean translated = Translator.translationEnabled;
                        Locale locale;
                        // English uses US formatting. Otherwise Egyptian Arabic is used with the
                        // nu-latn Unicode extension, which keeps Western digits while month names
                        // and the AM/PM marker are Arabic.
                        if (Translator.translationEnabled) {
                            locale = Locale.US;
                        } else {
                            locale = Locale.forLanguageTag("ar-EG-u-nu-latn");
                        }
                        String format = new SimpleDateFormat("d MMM yyyy • h:mm a", locale).format(new Date(at));
                        String transport = entry.optString("transport");
                        String adapter = entry.optString("adapter");
                        String protocol = entry.optString("protocol");
                        String declaredLabel = english ? "Declared sensors: " : "الحساسات المعلنة: ";
                        int declared = entry.optInt("declared");
                        String receivedLabel = english ? "Received readings: " : "القراءات المستلمة: ";
                        int received = entry.optInt("received");
                        String reason = entry.optString("reason");
                        // Each entry becomes one text block: vehicle, date, state and transport
                        // joined by a bullet, adapter, protocol, then the declared and received
                        // counts on one line, and the reason last. Missing string fields appear as
                        // empty lines and missing counts as 0.
                        StringBuilder sb = TextFormatter.builderOf(vehicle, "\n", format, "\n", stateText);
                        TextFormatter.appendAll(sb, " • ", transport, "\n", adapter);
                        TextFormatter.appendAll(sb, "\n", protocol, "\n", declaredLabel);
                        ConnectionHistory.addLogLine(createLayout, mainActivity, sb.append(declared).append(" • ").append(receivedLabel).append(received).append("\n").append(reason).toString());
                    }
                    AlertDialog.Builder resultsDialog = new AlertDialog.Builder(mainActivity).setTitle(english ? "Connection results by vehicle" : "نتائج الاتصال حسب السيارة");
                    // The layout goes inside a ScrollView so that a long history can be scrolled
                    // within the dialog.
                    ScrollView scrollView = new ScrollView(mainActivity);
                    scrollView.addView(createLayout);
                    resultsDialog.setView(scrollView).setPositiveButton(english ? "Close" : "إغلاق", null).show();
                    return Unit.INSTANCE;
                }
                case 4: {
                    List pids = MainActivity.PRIMARY_PIDS;
                    MainActivity mainActivity = this.activity;
                    // State is cleared before renderPage, so the redrawn page reflects the reset.
                    mainActivity.clearState();
                    mainActivity.renderPage();
                    return Unit.INSTANCE;
                }
                case 5: {
                    List pids = MainActivity.PRIMARY_PIDS;
                    MainActivity mainActivity = this.activity;
                    // The follow-up runner is handed to ensurePermissions instead of being run
                    // here.
                    mainActivity.ensurePermissions(new MainActionRunner(0, mainActivity));
                    return Unit.INSTANCE;
                }
                // Lets the user pick a paired Bluetooth device for auto launch. When
                // requireBluetoothAdapter returns null, this branch shows nothing.
                case 6: {
                    List pids = MainActivity.PRIMARY_PIDS;
                    MainActivity mainActivity = this.activity;
                    BluetoothAdapter bluetoothAdapter = mainActivity.requireBluetoothAdapter();
                    if (bluetoothAdapter != null) {
                        Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
                        List devices = CollectionsKt.toList(bondedDevices);
                        // With no bonded devices, the user is told to pair the adapter in the
                        // Bluetooth settings first.
                        if (devices.isEmpty()) {
                            mainActivity.showMessageDialog("لا توجد أجهزة مقترنة. افتح إعدادات البلوتوث واعمل اقتران بالفيشة أولًا.");
                        } else {
                            AlertDialog.Builder translatedTitle = new AlertDialog.Builder(mainActivity).setTitle(Translator.translate("اختيار جهاز التشغيل التلقائي"));
                            ArrayList deviceLabels = new ArrayList(CollectionsKt.collectionSizeOrDefault(devices, 10));
                            Iterator it = devices.iterator();
                            while (it.hasNext()) {
                                BluetoothDevice bluetoothDevice = (BluetoothDevice) it.next();
                                // A device without a name shows its address on both lines of its
                                // label. Labels follow the order of devices, and that list goes to
                                // the picker listener, so the tapped position selects the device.
                                String name = bluetoothDevice.getName();
                                if (name == null) {
                                    name = bluetoothDevice.getAddress();
                                }
                                deviceLabels.add(name + "\n" + bluetoothDevice.getAddress());
                            }
                            MainActivity.setItemsLocalized(translatedTitle, (String[]) deviceLabels.toArray(new String[0]), new DevicePickerListener(devices, mainActivity, 3)).show();
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 7: {
                    List pids = MainActivity.PRIMARY_PIDS;
                    // This action string opens the platform's Bluetooth settings screen.
                    Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
                    this.activity.startActivity(intent);
                    return Unit.INSTANCE;
                }
                case 8: {
                    List pids = MainActivity.PRIMARY_PIDS;
                    MainActivity mainActivity = this.activity;
                    // Same pattern as case 5, with a different follow-up action.
                    mainActivity.ensurePermissions(new ActionHandler(11, mainActivity));
                    return Unit.INSTANCE;
                }
                case 9: {
                    List pids = MainActivity.PRIMARY_PIDS;
                    MainActivity mainActivity = this.activity;
                    // pickAddress receives the callback that handles the chosen address; cases 9
                    // and 13 differ only in that callback's first argument.
                    mainActivity.pickAddress(new SettingsCallbacks(0, mainActivity));
                    return Unit.INSTANCE;
                }
                // Explains the learning steps before starting. Both make and model are required,
                // because the message embeds them and a learned adjustment is kept for that make
                // and model only.
                case 10: {
                    MainActivity mainActivity = this.activity;
                    List pids = MainActivity.PRIMARY_PIDS;
                    boolean enabled = Translator.translationEnabled;
                    boolean english = Translator.translationEnabled;
                    Pair vehicleInfo = mainActivity.getVehicleInfo();
                    String make = (String) vehicleInfo.getFirst();
                    String model = (String) vehicleInfo.getSecond();
                    if (!StringsKt.isBlank(make) && !StringsKt.isBlank(model)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity).setTitle(english ? "How learning works" : "طريقة التعلّم");
                        String steps;
                        String stepsEnd;
                        if (english) {
                            steps = "1. CarMate reads one control unit (reading only, 1–2 minutes) and keeps the result.\n2. Change ONE setting outside CarMate: the car's own menu, or a dealer / workshop tool.\n3. Come back and choose «Capture after». CarMate shows exactly what changed.\n4. Name the change; it then appears in «Adjustments for this car» for every ";
                            stepsEnd = ", with the original setting as one of its choices.";
                        } else {
                            steps = "١. يقرأ CarMate وحدة تحكم واحدة (قراءة فقط، من دقيقة إلى دقيقتين) ويحفظ النتيجة.\n٢. غيّر إعدادًا واحدًا فقط من خارج CarMate: من قائمة السيارة نفسها، أو بجهاز الوكيل أو الورشة.\n٣. ارجع واختر «التقاط بعد»، فيعرض CarMate ما تغيّر بالضبط.\n٤. سمِّ التغيير، فيظهر في «التعديلات المتاحة لهذه السيارة» لكل ";
                            stepsEnd = "، والإعداد الأصلي أحد اختياراته.";
                        }
                        // The message is the step text, the make, a space, the model and the
                        // closing phrase. The positive button goes on through the permission
                        // dialog listener; Cancel only closes.
                        builder.setMessage(TextFormatter.concat(steps, make, " ", model, stepsEnd)).setPositiveButton(english ? "Choose the unit" : "اختيار الوحدة", new PermissionDialogListener(mainActivity, english, 3)).setNegativeButton(english ? "Cancel" : "إلغاء", null).show();
                    } else {
                        mainActivity.showMessageDialog(english ? "Set the car's make and model first (Settings → Car): a learned adjustment is kept for that make and model only." : "حدّد الشركة المصنعة والموديل للسيارة أولًا (الإعدادات ← السيارة)؛ التعديل المتعلَّم يُحفظ لهذه الشركة وهذا الموديل فقط.");
                    }
                    return Unit.INSTANCE;
                }
                // Lists attached USB serial adapters found by the usb-serial library's default
                // prober.
                case 11: {
                    MainActivity mainActivity = this.activity;
                    List pids = MainActivity.PRIMARY_PIDS;
                    UsbManager systemService = mainActivity.getSystemService(UsbManager.class);
                    // Stays empty when the UsbManager service is null or probing throws; both
                    // cases end in the not-found message.
                    List drivers = EmptyList.INSTANCE;
                    if (systemService != null) {
                        try {
                            drivers = UsbSerialProber.getDefaultProber().findAllDrivers(systemService);
                        } catch (Exception ignored) {
                        }
                    }
                    if (drivers.isEmpty()) {
                        boolean translated = Translator.translationEnabled;
                        mainActivity.showMessageDialog(Translator.translationEnabled ? "No USB adapter found. Plug in the cable (with an OTG adapter on a phone) and try again." : "لم يتم العثور على فيشة USB. وصّل الكابل (مع وصلة OTG في الهاتف) ثم أعد المحاولة.");
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                        boolean translated = Translator.translationEnabled;
                        AlertDialog.Builder title = builder.setTitle(Translator.translationEnabled ? "Choose the USB adapter" : "اختر فيشة USB");
                        // Names follow the driver order, and the driver list itself goes to the
                        // picker listener, so positions match.
                        ArrayList driverNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(drivers, 10));
                        Iterator iterator = drivers.iterator();
                        while (iterator.hasNext()) {
                            driverNames.add(UsbDriverNames.describeDriver((UsbSerialDriver) iterator.next()));
                        }
                        title.setItems((CharSequence[]) driverNames.toArray(new String[0]), new DevicePickerListener(drivers, mainActivity, 1)).show();
                    }
                    return Unit.INSTANCE;
                }
                // Lists learned definitions, each with its name above a line holding brand, model,
                // header and DID.
                case 12: {
                    MainActivity mainActivity = this.activity;
                    List pids = MainActivity.PRIMARY_PIDS;
                    boolean enabled = Translator.translationEnabled;
                    boolean english = Translator.translationEnabled;
                    List loadLearned = CodingStore.loadLearned(mainActivity);
                    if (loadLearned.isEmpty()) {
                        mainActivity.showMessageDialog(english ? "No learned adjustments yet." : "لا توجد تعديلات متعلَّمة بعد.");
                    } else {
                        ArrayList labels = new ArrayList(CollectionsKt.collectionSizeOrDefault(loadLearned, 10));
                        Iterator it = loadLearned.iterator();
                        while (it.hasNext()) {
                            Definition definition = (Definition) it.next();
                            String label = definition.localize(english);
                            // Only the DID part is formatted. %04X prints the DID as at least four
                            // uppercase hex digits, for example 18 → "0012" and 0xF1A0 → "F1A0".
                            // The brand, model and header are joined as plain text in front of
                            // it.
                            String target = TextFormatter.builderOf(definition.brand, " ", definition.model, " • ", definition.header).toString();
                            // The target part is wrapped in left-to-right isolate marks so it
                            // reads correctly inside Arabic text. Arrays.copyOf only builds the
                            // one-element argument array for String.format.
                            labels.add(label + "\n" + StringConcat.concat("⁦", target + String.format(Locale.US, " • DID %04X", Arrays.copyOf(new Object[]{definition.did}, 1)), "⁩"));
                        }
                        // Tapping an item and the Share all button use two
                        // LearnedAdjustmentDialogListener instances that take the same list,
                        // activity and flag in different argument orders.
                        new AlertDialog.Builder(mainActivity).setTitle((english ? "Learned adjustments: " : "التعديلات المتعلَّمة: ") + loadLearned.size()).setItems((CharSequence[]) labels.toArray(new String[0]), new LearnedAdjustmentDialogListener(loadLearned, mainActivity, english)).setPositiveButton(english ? "Share all" : "مشاركة الكل", new LearnedAdjustmentDialogListener(mainActivity, loadLearned, english)).setNegativeButton(english ? "Close" : "إغلاق", null).show();
                    }
                    return Unit.INSTANCE;
                }
                case 13: {
                    List pids = MainActivity.PRIMARY_PIDS;
                    MainActivity mainActivity = this.activity;
                    mainActivity.pickAddress(new SettingsCallbacks(1, mainActivity));
                    return Unit.INSTANCE;
                }
                case 14: {
                    List pids = MainActivity.PRIMARY_PIDS;
                    this.activity.popNavigationState();
                    return Unit.INSTANCE;
                }
                case 15: {
                    MainActivity mainActivity = this.activity;
                    // The section is set before renderPage so that the new section is what gets
                    // drawn.
                    mainActivity.settingsSection = 1;
                    mainActivity.renderPage();
                    return Unit.INSTANCE;
                }
                case 16: {
                    List pids = MainActivity.PRIMARY_PIDS;
                    this.activity.confirmClose();
                    return Unit.INSTANCE;
                }
                case 17: {
                    MainActivity mainActivity = this.activity;
                    // logoView is cleared together with the switch to section 7, before the page
                    // is rendered again.
                    mainActivity.logoView = null;
                    mainActivity.settingsSection = 7;
                    mainActivity.renderPage();
                    return Unit.INSTANCE;
                }
                case 18: {
                    List pids = MainActivity.PRIMARY_PIDS;
                    this.activity.showProfileDialog(true);
                    return Unit.INSTANCE;
                }
                case 19: {
                    List pids = MainActivity.PRIMARY_PIDS;
                    this.activity.showOdometerDialog();
                    return Unit.INSTANCE;
                }
                case 20: {
                    MainActivity mainActivity = this.activity;
                    // The screen field changes first, so renderPage draws the new screen.
                    mainActivity.currentScreen = 11;
                    mainActivity.renderPage();
                    return Unit.INSTANCE;
                }
                // Adds the car-profile buttons. When the active profile stores a "capabilities"
                // object, it also adds a block with the last adapter, last protocol and discovery
                // time, labelled as a past record rather than a live connection. A missing
                // "discoveredAt" reads as 0 and shows the start of the epoch.
                case 21: {
                    MainActivity mainActivity = this.activity;
                    List pids = MainActivity.PRIMARY_PIDS;
                    mainActivity.addButton("بروفايلات السيارات", true, new ActivityAction2(26, mainActivity));
                    mainActivity.addButton("تعديل بيانات السيارة", false, new ActivityAction2(27, mainActivity));
                    mainActivity.addButton("إضافة سيارة جديدة", false, new ActivityAction2(28, mainActivity));
                    if (mainActivity.getActiveProfile().optJSONObject("capabilities") != null) {
                        String lastAdapter = mainActivity.getActiveProfile().optString("lastAdapter");
                        String lastProtocol = mainActivity.getActiveProfile().optString("lastProtocol");
                        long discoveredAt = mainActivity.getActiveProfile().optLong("discoveredAt");
                        boolean enabled = Translator.translationEnabled;
                        Locale locale;
                        if (Translator.translationEnabled) {
                            locale = Locale.US;
                        } else {
                            locale = Locale.forLanguageTag("ar-EG-u-nu-latn");
                        }
                        String format = new SimpleDateFormat("d MMM yyyy • h:mm a", locale).format(new Date(discoveredAt));
                        String translate = Translator.translate("سجل سابق وليس اتصالًا حيًا");
                        MainActivity.startSelectedMode(mainActivity, "آخر خصائص مكتشفة • محفوظة", TextFormatter.builderOf(lastAdapter, "\n", lastProtocol, "\n", format).append("\n").append(translate).toString());
                    }
                    return Unit.INSTANCE;
                }
                case 22: {
                    MainActivity mainActivity = this.activity;
                    mainActivity.currentScreen = 2;
                    mainActivity.renderPage();
                    return Unit.INSTANCE;
                }
                case 23: {
                    List pids = MainActivity.PRIMARY_PIDS;
                    MainActivity mainActivity = this.activity;
                    NotificationHelper.createNotificationChannels(mainActivity);
                    // Notification channels are created before the saved profile is started.
                    int launchState = AutoLaunch.DEFAULT_VALUE;
                    // When startSavedProfile returns false, the user is asked to save the adapter
                    // connection first and demo mode stays as it was. On success, demo mode is
                    // turned off and the page is redrawn.
                    if (!AutoConnect.startSavedProfile(mainActivity, mainActivity.currentProfile)) {
                        mainActivity.showMessageDialog("احفظ اتصال الفيشة لهذه السيارة أولًا");
                    } else {
                        mainActivity.demoMode = false;
                        mainActivity.renderPage();
                    }
                    return Unit.INSTANCE;
                }
                case 24: {
                    MainActivity mainActivity = this.activity;
                    mainActivity.settingsSection = 2;
                    mainActivity.renderPage();
                    return Unit.INSTANCE;
                }
                case 25: {
                    List pids = MainActivity.PRIMARY_PIDS;
                    MainActivity mainActivity = this.activity;
                    // Same steps as case 4: clear the state, then redraw.
                    mainActivity.clearState();
                    mainActivity.renderPage();
                    return Unit.INSTANCE;
                }
                // Builds the auto-launch settings page: the vehicle in use, explanations, switches
                // bound to the preference keys named below, and buttons for choosing trigger
                // devices.
                case 26: {
                    MainActivity mainActivity = this.activity;
                    List pids = MainActivity.PRIMARY_PIDS;
                    String name = mainActivity.getActiveProfile().optString("name");
                    // The header shows the active profile's name, or an empty string when the
                    // profile has none.
                    MainActivity.startSelectedMode(mainActivity, "السيارة المستخدمة", name);
                    MainActivity.addContentText(mainActivity, "التشغيل التلقائي يبدأ الاتصال المحفوظ في الخلفية، وفتح الشاشة يكون من الإشعار. احفظ اتصال الفيشة أولًا. الإيقاف الإجباري من إعدادات الهاتف يوقف التشغيل التلقائي حتى فتح التطبيق مجددًا.");
                    boolean enabled = Translator.translationEnabled;
                    // Each switch names its preference key. The two connection switches pass true,
                    // and the three auto-launch trigger switches pass false.
                    mainActivity.addSwitch(Translator.translationEnabled ? "Connect to last adapter on app opening" : "الاتصال بآخر فيشة عند فتح التطبيق", "autoLastAdapter", true, new TripRouteListener(14, mainActivity));
                    MainActivity.addContentText(mainActivity, Translator.translationEnabled ? "The saved adapter is retried while automatic reconnect is enabled, even when it becomes available later. Bluetooth must be enabled; a Wi-Fi adapter needs its network connected. Stop connection explicitly to stop retries. Availability is tested by connecting, not by continuous discovery." : "تُجرّب الفيشة المحفوظة وتستمر المحاولات إذا كانت إعادة الاتصال مفعّلة، حتى تصبح متاحة لاحقًا. فعّل Bluetooth أو اتصل بشبكة فيشة Wi-Fi؛ أوقف الاتصال لإيقاف المحاولات. يتم التحقق بمحاولة الاتصال بدل البحث المستمر.");
                    mainActivity.addSwitch(Translator.translationEnabled ? "Reconnect after connection loss" : "إعادة الاتصال تلقائيًا بعد الانقطاع", "autoReconnect", true, new SensorValueMapper(21));
                    mainActivity.addSwitch("تشغيل تلقائي عند تشغيل الهاتف", "autoBoot", false, new TripRouteListener(15, mainActivity));
                    mainActivity.addSwitch("تشغيل تلقائي عند اتصال Bluetooth", "autoBluetooth", false, new TripRouteListener(16, mainActivity));
                    // The button label shows the saved trigger name, or "—" when the preference
                    // has no value, since that is the default passed to getString.
                    mainActivity.addButton(StringConcat.concatPair("اختيار جهاز Bluetooth: ", mainActivity.getPrefs().getString("triggerName", "—")), false, new MainActionRunner(9, mainActivity));
                    mainActivity.addSwitch("تشغيل تلقائي عند اتصال Wi-Fi", "autoWifi", false, new TripRouteListener(17, mainActivity));
                    mainActivity.addButton(StringConcat.concatPair("اختيار شبكة Wi-Fi: ", mainActivity.getPrefs().getString("triggerWifi", "—")), false, new MainActionRunner(10, mainActivity));
                    mainActivity.addButton("ربط الخيارات بالسيارة الحالية", false, new MainActionRunner(12, mainActivity));
                    return Unit.INSTANCE;
                }
                case 27: {
                    MainActivity mainActivity = this.activity;
                    mainActivity.settingsSection = 3;
                    mainActivity.renderPage();
                    return Unit.INSTANCE;
                }
                case 28: {
                    MainActivity mainActivity = this.activity;
                    List pids = MainActivity.PRIMARY_PIDS;
                    // Builds the two alert switches directly, themed with the current text colour,
                    // and appends them to contentLayout in this order, followed by the help text.
                    Switch audioSwitch = new Switch(mainActivity);
                    audioSwitch.setText(Translator.translate("التنبيهات الصوتية لهذه السيارة"));
                    ThemeSpec themeSpec = ThemeManager.current;
                    audioSwitch.setTextColor(ThemeManager.current.text);
                    // Audio alerts are on unless the profile stores "audio" as false, because
                    // optBoolean falls back to true here; "demoAlerts" falls back to false.
                    audioSwitch.setChecked(mainActivity.getActiveProfile().optBoolean("audio", true));
                    audioSwitch.setOnCheckedChangeListener(new MainToggleListener(0, mainActivity));
                    ViewGroup content = mainActivity.contentLayout;
                    content.addView(audioSwitch);
                    Switch demoAlertsSwitch = new Switch(mainActivity);
                    demoAlertsSwitch.setText(Translator.translate("تجربة التنبيهات في الوضع التجريبي"));
                    demoAlertsSwitch.setTextColor(ThemeManager.current.text);
                    demoAlertsSwitch.setChecked(mainActivity.getActiveProfile().optBoolean("demoAlerts"));
                    demoAlertsSwitch.setOnCheckedChangeListener(new MainToggleListener(1, mainActivity));
                    ViewGroup content2 = mainActivity.contentLayout;
                    content2.addView(demoAlertsSwitch);
                    MainActivity.addContentText(mainActivity, "لتجربة حدود المؤشرات بدون سيارة، فعّل تجربة التنبيهات في الوضع التجريبي. يظهر إشعار مستمر لإيقاف التجربة، وتُعلّم كل تنبيهاته بأنها تجريبية.");
                    return Unit.INSTANCE;
                }
                default: {
                    List pids = MainActivity.PRIMARY_PIDS;
                    Context context = this.activity;
                    // Any id without its own case opens SetupActivity with "requestAll" set to
                    // true.
                    context.startActivity(new Intent(context, SetupActivity.class).putExtra("requestAll", true));
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves invoke as it was raised, so callers see the
            // original exception rather than a wrapper.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is cast at run time and the original
        // throwable is thrown. The RuntimeException return type only lets callers write throw, so
        // the compiler sees the branch end.
        throw (T) thrown;
    }
}
