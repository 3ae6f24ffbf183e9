/*
 * Runs one of many UI actions on the main activity, chosen by an integer code fixed when the
 * callback is built. Calling a() runs the matching branch. Depending on the branch, it switches
 * the shown section or screen, opens another activity or a chooser, shows a dialog, or rebuilds
 * state such as module-scan request headers and dashboard pages from discovered ECU data. Several
 * branches read static state in AppState and ProfileRepository, checking demo mode, the session
 * and the discovered ECU map before acting. Many branches end with renderPage, so the activity
 * redraws from the fields just changed.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.meldarel.obd.LicenseActivity;
import com.meldarel.obd.MainActivity;
import com.meldarel.obd.RadarSettingsActivity;
import com.meldarel.obd.SupportChatActivity;
import com.meldarel.obd.VehicleToolsActivity;

import app.core.NumberFormatter;
import app.core.PidListBuilder;
import app.core.SpinnerFactory;
import helpers.HashUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import org.json.JSONObject;

/**
 * An instance is reusable: each call to a() runs the same branch again against the same activity,
 * so the branch effects repeat on every invocation.
 */
public final class ActivityAction2 implements u1.a_2 {
    /**
     * Branch selector read by a(). Codes 0 through 28 have their own branches, and any other
     * value, including negatives, falls to the default branch.
     */
    public final int action;
    /**
     * Activity whose fields are changed and whose helpers are called by every branch.
     */
    public final MainActivity activity;

    public ActivityAction2(int i, MainActivity mainActivity) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object a() {
        // Only assigned and read by case 24, which needs the ECU that reports vehicle speed.
        String ecuKey;
        switch (this.action) {
            case 0: {
                // Cases 0, 10, 13, 14 and 15 set settingsSection to 4, 9, 12, 11 and 13.
                // renderPage reads the new value, so the assignment must come first.
                this.activity.settingsSection = 4;
                this.activity.renderPage();
                return Unit.INSTANCE;
            }
            case 1: {
                // Switches to screen 9, and the redraw shows it.
                this.activity.currentScreen = 9;
                this.activity.renderPage();
                return Unit.INSTANCE;
            }
            case 2: {
                MainActivity mainActivity = this.activity;
                List<Integer> primaryPids = MainActivity.PRIMARY_PIDS;
                // Adds two switches keyed tripTracking and recordRoute to the page being built,
                // with true and false as the third argument. Each switch gets a handler object
                // built with its own code.
                mainActivity.addSwitch("تسجيل الرحلات تلقائيًا", "tripTracking", true, new SensorValueMapper(22));
                mainActivity.addSwitch(Localizer.translationEnabled ? "Record GPS trip route" : "تسجيل مسار الرحلة بـ GPS", "recordRoute", false, new TripRouteListener(26, mainActivity));
                return Unit.INSTANCE;
            }
            case 3: {
                MainActivity mainActivity = this.activity;
                List<Integer> primaryPids = MainActivity.PRIMARY_PIDS;
                mainActivity.addSwitch(Localizer.translationEnabled ? "Estimate petrol consumption from available air sensors" : "تقدير استهلاك البنزين من حساسات الهواء المتاحة", "tripMaf", true, new SensorValueMapper(23));
                // Adds one switch and three buttons; the buttons carry ActionHandler codes 16, 17
                // and 18. Only the English-or-Arabic label is chosen here, from
                // Localizer.translationEnabled.
                mainActivity.addButton(Localizer.translationEnabled ? "Vehicle and engine data" : "بيانات السيارة والمحرك", false, new ActionHandler(16, mainActivity));
                mainActivity.addButton(Localizer.translationEnabled ? "Range estimate settings" : "إعدادات تقدير مدى السير", false, new ActionHandler(17, mainActivity));
                mainActivity.addButton(Localizer.translationEnabled ? "Fuel estimation calibration" : "معايرة تقدير استهلاك الوقود", false, new ActionHandler(18, mainActivity));
                return Unit.INSTANCE;
            }
            case 4: {
                List<Integer> primaryPids = MainActivity.PRIMARY_PIDS;
                MainActivity mainActivity = this.activity;
                // Prices come from the active profile's fuelPrices object, keyed by each grade's
                // id. The currency falls back to EGP when the profile has none. If fuelPrices is
                // absent, every grade yields no line.
                JSONObject profileJson = mainActivity.getActiveProfile();
                JSONObject prices = profileJson.optJSONObject("fuelPrices");
                String currency = profileJson.optString("fuelCurrency", "EGP");
                Iterable<FuelGrade> fuelTypes = FuelTypes.fuels;
                ArrayList lines = new ArrayList();
                Iterator<FuelGrade> fuelIterator = fuelTypes.iterator();
                while (fuelIterator.hasNext()) {
                    FuelGrade fuelType = fuelIterator.next();
                    String line = null;
                    if (prices != null) {
                        // NaN is the default for a missing key, so a missing, non-numeric,
                        // infinite, zero or negative price becomes null and that grade is left
                        // out. For example, 0 and -3 are skipped while 14.75 is kept.
                        double optDouble = prices.optDouble(fuelType.id, Double.NaN);
                        Double price = Double.valueOf(optDouble);
                        if (Double.isInfinite(optDouble) || Double.isNaN(optDouble) || !(optDouble > 0.0d)) {
                            price = null;
                        }
                        if (price != null) {
                            double doubleValue = price.doubleValue();
                            boolean english = Localizer.translationEnabled;
                            // Each line reads label, colon, formatted price, space, currency,
                            // slash, unit, in the order FuelTypes.fuels yields the grades.
                            line = HashUtils.concat(Localizer.translate(fuelType.label), ": ", NumberFormatter.format(doubleValue), " ", currency).append("/").append(fuelType.unit).toString();
                        }
                    }
                    if (line != null) {
                        lines.add(line);
                    }
                }
                // A limit of -1 means nothing is truncated, so the "..." marker never appears.
                String summary = CollectionsKt.joinToString(lines, "\n", "", "", -1, "...", null);
                // When no grade had a usable price, the summary becomes a prompt to set prices and
                // currency first.
                if (summary.length() == 0) {
                    summary = Localizer.translate("حدد سعر الوقود والعملة في الإعدادات أولًا");
                }
                // The summary is shown first, then the edit-prices and open-fuel-log buttons are
                // added below it with MainActionRunner codes 19 and 20.
                MainActivity.startSelectedMode(mainActivity, "أسعار الوقود", summary);
                mainActivity.addButton("تعديل أسعار الوقود", true, new MainActionRunner(19, mainActivity));
                mainActivity.addButton("فتح سجل الوقود", false, new MainActionRunner(20, mainActivity));
                return Unit.INSTANCE;
            }
            case 5: {
                List<Integer> primaryPids = MainActivity.PRIMARY_PIDS;
                MainActivity mainActivity = this.activity;
                // The manage extra is set to true, and LicenseActivity receives it.
                mainActivity.startActivity(new Intent(mainActivity, (Class<?>) LicenseActivity.class).putExtra("manage", true));
                return Unit.INSTANCE;
            }
            case 6: {
                List<Integer> primaryPids = MainActivity.PRIMARY_PIDS;
                MainActivity mainActivity = this.activity;
                // clearState runs before the flag flips, dropping state from the previous mode.
                // The status line is then set for the new mode, and saveState persists the state
                // before the redraw.
                mainActivity.clearState();
                mainActivity.demoMode = !mainActivity.demoMode;
                AppState.statusLine = (mainActivity.demoMode ? "عرض تجريبي • بيانات توضيحية" : "غير متصل • اختر فيشة للبدء");
                mainActivity.saveState();
                mainActivity.renderPage();
                return Unit.INSTANCE;
            }
            case 7: {
                final Context c = this.activity;
                List<Integer> primaryPids = MainActivity.PRIMARY_PIDS;
                try {
                    Uri uri = Uri.parse("https://www.youtube.com/playlist?list=PLAYLIST_ID");
                    // Any exception from starting the view intent, for example when no app handles
                    // the link, is turned into a toast instead of propagating.
                    c.startActivity(new Intent("android.intent.action.VIEW", uri).addFlags(268435456));
                } catch (Exception e) {
                    boolean english = Localizer.translationEnabled;
                    Toast.makeText(c, Localizer.translationEnabled ? "No app can open the link" : "لا يوجد تطبيق يفتح الرابط", 1).show();
                }
                return Unit.INSTANCE;
            }
            case 8: {
                final MainActivity mainActivity = this.activity;
                // An empty log shows a fixed message. Otherwise the entries are joined with a
                // blank line between them, unlike the share branch, which uses single newlines.
                mainActivity.showMessageDialog(mainActivity.sessionLog.isEmpty() ? "السجل فارغ" : CollectionsKt.joinToString(mainActivity.sessionLog, "\n\n", "", "", -1, "...", null));
                return Unit.INSTANCE;
            }
            case 9: {
                final MainActivity mainActivity = this.activity;
                // With an empty log this branch does nothing at all, with no message and no
                // chooser.
                if (!mainActivity.sessionLog.isEmpty()) {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    // The shared text starts with a fixed app name and version line, followed by
                    // one log entry per line.
                    intent.putExtra("android.intent.extra.TEXT", "CarMate 0.84.1\n" + CollectionsKt.joinToString(mainActivity.sessionLog, "\n", "", "", -1, "...", null));
                    mainActivity.startActivity(Intent.createChooser(intent, Localizer.translate("مشاركة سجل التشخيص")));
                }
                return Unit.INSTANCE;
            }
            case 10: {
                this.activity.settingsSection = 9;
                this.activity.renderPage();
                return Unit.INSTANCE;
            }
            case 11: {
                List<Integer> primaryPids = MainActivity.PRIMARY_PIDS;
                MainActivity mainActivity = this.activity;
                mainActivity.startActivity(new Intent(mainActivity, (Class<?>) RadarSettingsActivity.class));
                return Unit.INSTANCE;
            }
            case 12: {
                List<Integer> primaryPids = MainActivity.PRIMARY_PIDS;
                MainActivity mainActivity = this.activity;
                mainActivity.startActivity(new Intent(mainActivity, (Class<?>) SupportChatActivity.class));
                return Unit.INSTANCE;
            }
            case 13: {
                this.activity.settingsSection = 12;
                this.activity.renderPage();
                return Unit.INSTANCE;
            }
            case 14: {
                this.activity.settingsSection = 11;
                this.activity.renderPage();
                return Unit.INSTANCE;
            }
            case 15: {
                this.activity.settingsSection = 13;
                this.activity.renderPage();
                return Unit.INSTANCE;
            }
            case 16: {
                List<Integer> primaryPids = MainActivity.PRIMARY_PIDS;
                // Starts scanning without changing the screen; case 21 also sets screen 7 first.
                this.activity.startScanning();
                return Unit.INSTANCE;
            }
            case 17: {
                final MainActivity mainActivity = this.activity;
                // This guard is repeated in cases 18 and 20. It requires no demo mode, a live
                // session and a non-empty discovered ECU map.
                if (mainActivity.demoMode || AppState.session == null || ((Map) AppState.byEcu).isEmpty()) {
                    mainActivity.showMessageDialog("اتصل بالسيارة وانتظر اكتمال الاكتشاف أولًا");
                } else if (AppState.faultScanPending) {
                    mainActivity.showMessageDialog("انتظر انتهاء الفحص الجاري");
                } else {
                    // The cancel button has no listener and only dismisses. The clear itself runs
                    // only from DialogClickHandler 6.
                    MainActivity.setNegativeLabel(MainActivity.setPositiveLabel(MainActivity.setMessageLocalized(new AlertDialog.Builder(mainActivity).setTitle(Localizer.translate("تأكيد مسح بيانات الأعطال")), "أدر مفتاح التشغيل دون تشغيل المحرك والسيارة متوقفة. يحذف المسح أكواد الانبعاثات وبيانات التجميد ويعيد اختبارات الجاهزية إلى حالة غير مكتملة؛ ولا يصلح العطل، وقد تبقى الأكواد الدائمة. سيتم التحقق من RPM والسرعة قبل إرسال أمر المسح."), "مسح الآن", new DialogClickHandler(6, mainActivity)), "إلغاء", null).show();
                }
                return Unit.INSTANCE;
            }
            case 18: {
                final MainActivity mainActivity = this.activity;
                if (mainActivity.demoMode || AppState.session == null || ((Map) AppState.byEcu).isEmpty()) {
                    mainActivity.showMessageDialog("اتصل بالسيارة وانتظر اكتمال الاكتشاف أولًا");
                } else if (!AppState.modulesRunning) {
                    List<String> addresses = new ArrayList<>();
                    VehicleProfile database = ProfileRepository.activeDb;
                    // Collects the header of every custom PID definition that
                    // ProfileRepository.findById returns for a configured reading. Readings with
                    // no definition or a null header are skipped.
                    for (Object item : (Iterable) ProfileRepository.readings) {
                        SensorSpec entry = (SensorSpec) item;
                        VehicleProfile registryDatabase = ProfileRepository.activeDb;
                        CustomPidDefinition sensorInfo = ProfileRepository.findById(entry.pid);
                        String sensorName = sensorInfo != null ? sensorInfo.header : null;
                        if (sensorName != null) {
                            addresses.add(sensorName);
                        }
                    }
                    // The module list is cleared and the running flag is set before the request is
                    // built, so a later call in this state returns early.
                    AppState.modules.clear();
                    AppState.modulesRunning = true;
                    ObdSession commandService = AppState.session;
                    if (commandService != null) {
                        // Protocol numbers 7 and 9 take the 29-bit header path. Every other value,
                        // including the default 6 used when the profile has no protocolNumber,
                        // takes the 11-bit path.
                        int protocolNumber = mainActivity.getActiveProfile().optInt("protocolNumber", 6);
                        ArrayList normalized = new ArrayList(CollectionsKt.collectionSizeOrDefault(addresses, 10));
                        Iterator<String> addressIterator = addresses.iterator();
                        while (addressIterator.hasNext()) {
                            // Normalization trims the header, upper-cases it in the US locale and
                            // removes spaces. For example, " 7e0 " becomes "7E0" and "18 da 10 f1"
                            // becomes "18DA10F1".
                            String trimmed = StringsKt.trim(addressIterator.next()).toString();
                            Locale locale = Locale.US;
                            normalized.add(StringsKt.replace(HashUtils.upperCase(locale, "US", trimmed, locale, "toUpperCase(...)"), " ", "", false));
                        }
                        ArrayList filtered = new ArrayList();
                        Iterator normalizedIterator = normalized.iterator();
                        while (normalizedIterator.hasNext()) {
                            Object next = normalizedIterator.next();
                            String header = (String) next;
                            // Blank headers are dropped, and so are 7DF and 18DB33F1, the ISO
                            // 15765-4 functional request headers that address all ECUs instead of
                            // one.
                            if (!StringsKt.isBlank(header) && !header.equals("7DF") && !header.equals("18DB33F1")) {
                                filtered.add(next);
                            }
                        }
                        List customAddresses;
                        if (protocolNumber != 7 && protocolNumber != 9) {
                            // 11-bit request headers 0x7E0..0x7E7
                            y1.b_2 range = new y1.d_2(2016, 2023, 1);
                            ArrayList defaults = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
                            Iterator rangeIterator = range.iterator();
                            while (((y1.c) rangeIterator).c) {
                                int address = ((y1.c) rangeIterator).a();
                                // Each value is formatted as three uppercase hex digits in the US
                                // locale, for example 2016 becomes "7E0" and 2023 becomes "7E7".
                                defaults.add(String.format(Locale.US, "%03X", Arrays.copyOf(new Object[]{address}, 1)));
                            }
                            ArrayList shortHeaders = new ArrayList();
                            for (Object header : filtered) {
                                // On the 11-bit path only three-character custom headers are kept,
                                // so eight-character ones are silently dropped, and the 29-bit
                                // path drops three-character ones the same way.
                                if (((String) header).length() == 3) {
                                    shortHeaders.add(header);
                                }
                            }
                            // Defaults come first, and distinct keeps the first occurrence. A
                            // custom "7E0" therefore adds nothing, while "7E9" is appended after
                            // the eight defaults.
                            customAddresses = CollectionsKt.distinct(CollectionsKt.plus(defaults, shortHeaders));
                        } else {
                            // The fixed 29-bit physical request headers are used for protocols 7
                            // and 9 before any custom eight-character headers.
                            List defaults = CollectionsKt.listOf(new String[]{"18DA10F1", "18DA18F1", "18DA28F1"});
                            ArrayList longHeaders = new ArrayList();
                            for (Object header : filtered) {
                                if (((String) header).length() == 8) {
                                    longHeaders.add(header);
                                }
                            }
                            customAddresses = CollectionsKt.distinct(CollectionsKt.plus(defaults, longHeaders));
                        }
                        // A new Request with the header list replaces the session's config.
                        commandService.config = new Request(customAddresses);
                    }
                    mainActivity.renderPage();
                }
                return Unit.INSTANCE;
            }
            case 19: {
                List<Integer> primaryPids = MainActivity.PRIMARY_PIDS;
                MainActivity mainActivity = this.activity;
                // VehicleToolsActivity receives "history" as the kind extra and the current
                // profile as the profile extra.
                mainActivity.startActivity(new Intent(mainActivity, (Class<?>) VehicleToolsActivity.class).putExtra("kind", "history").putExtra("profile", mainActivity.currentProfile));
                return Unit.INSTANCE;
            }
            case 20: {
                MainActivity mainActivity = this.activity;
                // Because && binds tighter than ||, a session with an empty ECU map still passes
                // when enabled readings exist. Demo mode or a null session always fails.
                if (mainActivity.demoMode || AppState.session == null || ((Map) AppState.byEcu).isEmpty() && ProfileRepository.enabledReadings().isEmpty()) {
                    mainActivity.showMessageDialog("اتصل بالسيارة وانتظر اكتمال الاكتشاف أولًا");
                } else {
                    // Flattens the gauges of every dashboard page into one list.
                    ArrayList allItems = new ArrayList();
                    Iterator groupIterator = mainActivity.dashboards.iterator();
                    while (groupIterator.hasNext()) {
                        CollectionsKt.addAll(allItems, ((DashboardPage) groupIterator.next()).gauges);
                    }
                    int l = CollectionsKt.collectionSizeOrDefault(allItems, 10);
                    ArrayList pairs = new ArrayList(l);
                    Iterator itemIterator = allItems.iterator();
                    while (itemIterator.hasNext()) {
                        GaugeConfig filterState = (GaugeConfig) itemIterator.next();
                        String ecu = filterState.ecu;
                        // Gauges with no ECU are attributed to the preferred ECU, so each pair
                        // compared below names a concrete ECU.
                        if (ecu == null) {
                            ecu = AppState.preferredEcu;
                        }
                        Integer pid = filterState.pid;
                        pairs.add(new Pair(ecu, pid));
                    }
                    // The set removes duplicate (ecu, pid) pairs before PidListBuilder receives
                    // them together with the discovered ECU map.
                    Set pairSet = CollectionsKt.toSet(pairs);
                    // The result is used as a list of Pairs whose first value is the ECU string
                    // and whose second is a Number PID.
                    ArrayList newPids = PidListBuilder.buildPidList((Map) AppState.byEcu, pairSet);
                    // The page count is captured before any pages are appended, so it marks where
                    // the new pages will start.
                    int size = mainActivity.dashboards.size();
                    // The LinkedHashMap keeps ECUs in the order they first appear in newPids, and
                    // the pages are created in that order.
                    LinkedHashMap<String, List<Object>> byEcu = new LinkedHashMap<>();
                    Iterator pairIterator = newPids.iterator();
                    while (pairIterator.hasNext()) {
                        Object pair = pairIterator.next();
                        String key = (String) ((Pair) pair).getFirst();
                        List<Object> group = byEcu.get(key);
                        if (group == null) {
                            group = new ArrayList<>();
                            byEcu.put(key, group);
                        }
                        group.add(pair);
                    }
                    int i = 0;
                    for (Map.Entry<String, List<Object>> ecuEntry : byEcu.entrySet()) {
                        String ecu = ecuEntry.getKey();
                        // Each ECU's PIDs are split into pages of 12. For example, 30 PIDs for ECU
                        // A give pages of 12, 12 and 6 gauges titled "ECU A • 1" to "ECU A • 3".
                        Iterator chunkIterator = CollectionsKt.chunked(ecuEntry.getValue(), 12).iterator();
                        int i2 = 0;
                        while (chunkIterator.hasNext()) {
                            Object chunk = chunkIterator.next();
                            int i3 = i2 + 1;
                            if (i2 < 0) {
                                CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                            List batch = (List) chunk;
                            // Pages stop being added once there are 200. Later chunks are skipped,
                            // and their gauges are not counted in i.
                            if (mainActivity.dashboards.size() < 200) {
                                DashboardPage page = new DashboardPage("ECU " + ecu + " • " + i3, 0, 6);
                                Iterator batchIterator = batch.iterator();
                                int i4 = 0;
                                while (batchIterator.hasNext()) {
                                    Object pair = batchIterator.next();
                                    int i5 = i4 + 1;
                                    if (i4 < 0) {
                                        CollectionsKt.throwIndexOverflow();
                                        throw null;
                                    }
                                    int intValue = ((Number) ((Pair) pair).getSecond()).intValue();
                                    // PID 31 always gets 8 and PIDs unknown to SensorTable get
                                    // 0. Known PIDs cycle 0..3 by position in the batch. i7 cycles
                                    // 0..4, so positions 0..11 give 0,1,2,3,4,0,1,2,3,4,0,1.
                                    int i6 = intValue == 31 ? 8 : SensorTable.find(intValue) == null ? 0 : i4 % 4;
                                    int i7 = i4 % 5;
                                    boolean known = SensorTable.find(intValue) != null;
                                    page.gauges.add(new GaugeConfig(intValue, i6, i7, null, null, 0, null, 0, 0, false, null, null, null, null, 0, null, false, known, ecu, false, 0, 3407864));
                                    // i counts every gauge actually placed on a new page, and the
                                    // final message reports it.
                                    i++;
                                    i4 = i5;
                                }
                                mainActivity.dashboards.add(page);
                            }
                            i2 = i3;
                        }
                    }
                    // When the profile has a positive database id and the gauges sync, the count
                    // of enabled readings is added to the reported total.
                    int profileDbId = mainActivity.getActiveProfile().optInt("profileDbId", -1);
                    if (profileDbId > 0 && VinProfiles.syncDashboardGauges(mainActivity, profileDbId, mainActivity.dashboards)) {
                        i += ProfileRepository.enabledReadings().size();
                    }
                    // The all-present message appears only when nothing was counted and
                    // PidListBuilder returned no pairs.
                    if (i == 0 && newPids.isEmpty()) {
                        mainActivity.showMessageDialog("كل المعرّفات وحساسات السيارة موجودة بالفعل في لوحة العدادات");
                    } else {
                        int lastIndex = CollectionsKt.getLastIndex(mainActivity.dashboards);
                        // The activity jumps to the first new page. For example, 3 pages before
                        // and 2 added gives size 3 and lastIndex 4, so index 3. If nothing was
                        // added, it clamps to the last existing page.
                        mainActivity.dashboardIndex = size > lastIndex ? lastIndex : size;
                        mainActivity.saveState();
                        // Saves the state, then switches to screen 1 and redraws before showing
                        // the count dialog.
                        mainActivity.currentScreen = 1;
                        mainActivity.renderPage();
                        mainActivity.showMessageDialog(Localizer.translate("تمت إضافة الحساسات") + ": " + i);
                    }
                }
                return Unit.INSTANCE;
            }
            case 21: {
                this.activity.currentScreen = 7;
                this.activity.startScanning();
                return Unit.INSTANCE;
            }
            case 22: {
                List<Integer> primaryPids = MainActivity.PRIMARY_PIDS;
                this.activity.renderPage();
                return Unit.INSTANCE;
            }
            case 23: {
                MainActivity mainActivity = this.activity;
                mainActivity.lifecycleHooks.a(j1.r.a);
                // Speed-test results are cleared after the hooks are reset and before the service leaves
                // performance mode, mirroring the start order in case 24.
                mainActivity.speedTestResults.clear();
                ObdSession commandService = AppState.session;
                if (commandService != null) {
                    // Turning prioritizeSensors off undoes what case 24 turns on. A null session
                    // simply skips it.
                    commandService.prioritizeSensors = false;
                }
                mainActivity.renderPage();
                return Unit.INSTANCE;
            }
            case 24: {
                MainActivity mainActivity = this.activity;
                // Unlike the other guards, this one does not check the ECU map here; an empty map
                // instead leads to the no-speed-sensor message below.
                if (mainActivity.demoMode || AppState.session == null) {
                    mainActivity.showMessageDialog(Localizer.translationEnabled ? "Connect to the vehicle; real OBD speed is required" : "اتصل بالسيارة؛ يلزم قراءة سرعة فعلية من OBD");
                } else {
                    String currentEcu = AppState.preferredEcu;
                    Set ecuPids = (Set) ((Map) AppState.byEcu).get(currentEcu);
                    // PID 13 is vehicle speed
                    if ((ecuPids == null ? j1.t_2.a : ecuPids).contains(13)) {
                        ecuKey = currentEcu;
                    } else {
                        // The fallback takes the first ECU, in the map's iteration order, whose
                        // PID set contains 13. If none does, ecuKey stays null.
                        Iterator entryIterator = ((Map) AppState.byEcu).entrySet().iterator();
                        while (true) {
                            if (!entryIterator.hasNext()) {
                                ecuKey = null;
                                break;
                            }
                            Map.Entry pidEntry = (Map.Entry) entryIterator.next();
                            if (((Set) pidEntry.getValue()).contains(13)) {
                                ecuKey = (String) pidEntry.getKey();
                                break;
                            }
                        }
                    }
                    if (ecuKey == null) {
                        mainActivity.showMessageDialog(Localizer.translationEnabled ? "No compatible OBD speed sensor was discovered" : "لم يتم اكتشاف حساس سرعة OBD متوافق");
                    } else {
                        // At least one selected test is required. The check happens after the ECU
                        // is found, so the no-speed-sensor message takes precedence.
                        Set<Integer> pids = mainActivity.loadPerformanceSelected();
                        if (pids.isEmpty()) {
                            mainActivity.showMessageDialog(Localizer.translationEnabled ? "Select at least one test" : "حدد اختبارًا واحدًا على الأقل");
                        } else {
                            // The chosen ECU and current profile are recorded before
                            // lifecycleHooks receives the selected tests, then earlier results are
                            // cleared and the session prioritizes sensors.
                            mainActivity.ecuName = ecuKey;
                            mainActivity.ecuProtocol = mainActivity.currentProfile;
                            mainActivity.lifecycleHooks.a(pids);
                            mainActivity.speedTestResults.clear();
                            ObdSession commandService = AppState.session;
                            if (commandService != null) {
                                commandService.prioritizeSensors = true;
                            }
                            mainActivity.renderPage();
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 25: {
                final MainActivity mainActivity = this.activity;
                List<Integer> primaryPids = MainActivity.PRIMARY_PIDS;
                boolean localized = Localizer.translationEnabled;
                final boolean isEnglish = Localizer.translationEnabled;
                LinearLayout layout = HashUtils.linearLayout(1, mainActivity);
                layout.setPadding(mainActivity.dpToPx(18), mainActivity.dpToPx(8), mainActivity.dpToPx(18), mainActivity.dpToPx(8));
                final Spinner spinner = SpinnerFactory.createSpinner(mainActivity);
                // Spinner labels come from MainActivity.groupLabel, one for each value the range
                // object yields, in order.
                y1.b_2 groupRange = new y1.d_2(0, 2, 1);
                ArrayList groupLabels = new ArrayList(CollectionsKt.collectionSizeOrDefault(groupRange, 10));
                Iterator rangeIterator = groupRange.iterator();
                while (((y1.c) rangeIterator).c) {
                    groupLabels.add(MainActivity.groupLabel(((y1.c) rangeIterator).a()));
                }
                spinner.setAdapter(new ArrayAdapter<>(mainActivity, android.R.layout.simple_spinner_dropdown_item, groupLabels));
                layout.addView(spinner);
                final EditText startInput = new EditText(mainActivity);
                startInput.setHint(isEnglish ? "Start speed km/h" : "سرعة البداية كم/س");
                startInput.setInputType(8194);
                // The start speed defaults to "0" and the end field to "100". The end value is
                // formatted in the US locale, so its digits stay ASCII whatever the device locale.
                startInput.setText("0");
                layout.addView(startInput);
                final EditText endInput = new EditText(mainActivity);
                endInput.setHint(isEnglish ? "End speed km/h • or distance in metres" : "سرعة النهاية كم/س • أو المسافة بالمتر");
                endInput.setInputType(8194);
                endInput.setText(String.format(Locale.US, "%d", Arrays.copyOf(new Object[]{100}, 1)));
                layout.addView(endInput);
                // Both buttons are given null listeners here. The dialog and input fields go to
                // DialogShowListener5, which runs once the dialog is shown and its buttons exist.
                final AlertDialog dialog = new AlertDialog.Builder(mainActivity).setTitle(isEnglish ? "New test" : "اختبار جديد").setView(layout).setPositiveButton(Localizer.translate("حفظ"), null).setNegativeButton(Localizer.translate("إلغاء"), null).create();
                // The show listener receives the dialog, both inputs, the spinner, the activity
                // and the language flag chosen when the dialog was built.
                dialog.setOnShowListener(new DialogShowListener5(dialog, startInput, endInput, spinner, mainActivity, isEnglish));
                dialog.show();
                return Unit.INSTANCE;
            }
            case 26: {
                List<Integer> primaryPids = MainActivity.PRIMARY_PIDS;
                // Opens the vehicle dialog with no other state change.
                this.activity.showVehicleDialog();
                return Unit.INSTANCE;
            }
            case 27: {
                List<Integer> primaryPids = MainActivity.PRIMARY_PIDS;
                // Cases 27 and 28 open the same profile dialog and differ only in the boolean
                // passed.
                this.activity.showProfileDialog(false);
                return Unit.INSTANCE;
            }
            case 28: {
                List<Integer> primaryPids = MainActivity.PRIMARY_PIDS;
                this.activity.showProfileDialog(true);
                return Unit.INSTANCE;
            }
            default: {
                // Any unlisted code switches to screen 7 and redraws, the same screen case 21 uses
                // but without starting a scan.
                this.activity.currentScreen = 7;
                this.activity.renderPage();
                return Unit.INSTANCE;
            }
        }
    }
}
