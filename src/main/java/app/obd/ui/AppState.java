/*
 * Keeps one process-wide OBD connection state in static fields and updates it as connection events
 * arrive. onEvent first forwards each event to ConnectionHistory. It then branches on the event's
 * type to update cached readings, fault results, status text, profile data, popups and voice
 * announcements. It finishes by saving an assistant snapshot and passing the event to every
 * registered listener. disconnect tears down the transport, the session and the services, then
 * calls reset to restore counters, caches and status text to their disconnected values. Because
 * every field is static, all callers share this single state, and listeners only see an event
 * after the state for it has been updated.
 */
package app.obd.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.meldarel.obd.ObdService;
import com.meldarel.obd.RouteRecorder;
import app.core.AdapterStore;
import app.core.PluralFormatter;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import templates.StringConcat;
import text.TextFormatter;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/** Shared in-memory OBD connection state and event dispatch. */
public abstract class AppState {
    /**
     * Key passed to every VehicleProfiles and preference lookup below; reset leaves it untouched.
     */
    public static String profileId = "";
    public static ObdTransport socket;
    public static ObdSession session;
    public static ObdService service;
    /**
     * reset restores this same literal; connection failures and the profile-mismatch warning
     * overwrite it.
     */
    public static String statusLine = "غير متصل • اختر فيشة للبدء";
    public static String detail = "لم يتم الاتصال";
    public static String verifyState = "غير متحقق";
    /**
     * Holds the ms value of the latest Latency event; reset sets it back to 0.
     */
    public static long lastStamp;
    /**
     * Maps a display pid to the pid it is actually read through. EcuReading handling looks entries
     * up by key to suppress direct readings and by value to find the display pid.
     */
    public static Map linkMap = j1.s_2.a;
    /**
     * Timestamp of the last linked update per display pid, used for the five-second suppression
     * window; reset does not clear it.
     */
    public static final LinkedHashMap lastSeenByPid = new LinkedHashMap();

    public static boolean idle;
    /**
     * ECU to (pid to reading) for RawReading events; the inner maps are created on first use and
     * cleared on failure and by reset.
     */
    public static final LinkedHashMap rawByEcu = new LinkedHashMap();
    /**
     * Although named by ECU, this is keyed by the Faults mode; modes 3, 7 and 10 are read back
     * when a scan finishes.
     */
    public static final LinkedHashMap faultsByEcu = new LinkedHashMap();
    /**
     * Status line captured when the developer-mode status begins, so it can be restored when that
     * mode ends.
     */
    public static String savedStatus = "";
    public static String lastClearMessage = "";

    /**
     * Tallies of CustomSupportSpec replies; the profile-mismatch warning needs zero accepted and
     * at least four rejected.
     */
    public static int acceptedCount;
    public static int rejectedCount;
    public static boolean rejectWarned;
    public static String preferredEcu = "";
    public static boolean statusFlag;
    /**
     * Incremented on each disconnect and not reset here.
     */
    public static int stopCount;
    public static boolean faultScanPending;
    /**
     * Read and cleared when a mode-10 fault result arrives; it decides whether that scan is
     * compared against the stored known codes.
     */
    public static boolean faultScanRequested;
    public static boolean modulesRunning;
    /**
     * Both are replaced wholesale by each Capabilities event and restored by reset.
     */
    public static Object byEcu = j1.s_2.a;
    public static Object pages = j1.s_2.a;
    public static final LinkedHashMap readingsByEcu = new LinkedHashMap();
    /**
     * LogMessage and rejection entries trim this log from the front to the last 120 lines after
     * each addition.
     */
    public static final j1.h_2 recentLog = new j1.h_2();
    /**
     * Iterated through a copy in notifyListeners, so a listener may register or unregister while
     * an event is being dispatched.
     */
    public static final LinkedHashSet listeners = new LinkedHashSet();
    public static final ArrayList modules = new ArrayList();

    /**
     * Applies one event to the shared state. Exactly one type branch runs, chosen in order;
     * TextFailure is checked last. Afterwards the snapshot is saved and listeners are notified.
     * Checked exceptions from JSON or preferences are rethrown unchanged through sneakyThrow.
     */
    public static void onEvent(Context c, BaseState ev) {
        try {
            // History sees the event before any state changes below.
            ConnectionHistory.dispatch(c, ev);
            // Evaluated once up front so a failure snapshot is saved before the failure branch
            // clears readings.
            boolean failure = ev instanceof TextFailure;
            if (failure) AssistantHelper.saveSnapshot(c, true);
            // A frozen batch stores the current profile's JSON as the remembered adapter.
            if (ev instanceof BatchFrozenEvent) {
                JSONObject p = VehicleProfiles.getVehicleProfile(c, profileId);
                AdapterStore.rememberAdapter(c, p);
            } else if (ev instanceof AdapterKey) {
                VehicleProfiles.applyToProfile(c, profileId, new DeviceStateJsonWriter(ev, 3));
                AdapterKey key = (AdapterKey) ev;
                boolean english = Translator.translationEnabled;
                Pair nt;
                // A slow adapter takes precedence over the clone notice; the popup text follows
                // the translation setting.
                if (key.slow) {
                    if (english) {
                        nt = new Pair("The adapter is slow to reply", "CarMate slowed the reading pace so the connection stays stable. If readings still pause, open Settings → Connection → Advanced adapter settings and choose a longer reply time.");
                    } else {
                        nt = new Pair("الفيشة بطيئة في الرد", "خفّف CarMate سرعة القراءة ليبقى الاتصال مستقرًا. إن استمر توقف القراءات، فافتح الإعدادات ← الاتصال ← إعدادات متقدمة للفيشة واختر مهلة رد أطول.");
                    }
                } else if (key.kind == AdapterKind.LIKELY_CLONE) {
                    String name = key.name;
                    if (english) {
                        String body = StringConcat.concat("It identifies itself as ", name, ", a version usually reported by copies of ELM327. CarMate works with it, but you may see slower or paused readings, and some cars may not connect. If that happens, try an original adapter (for example OBDLink or vLinker).");
                        nt = new Pair("The adapter may be a copy", body);
                    } else {
                        String body = StringConcat.concat("عرّفت الفيشة نفسها بأنها ", name, "، وهو إصدار يظهر عادةً في النسخ المقلّدة من ELM327. يعمل CarMate معها، لكن قد تلاحظ بطئًا أو توقفًا في القراءات، وقد لا تتصل ببعض السيارات. إن حدث ذلك فجرّب فيشة أصلية مثل OBDLink أو vLinker.");
                        nt = new Pair("قد تكون الفيشة نسخة مقلّدة", body);
                    }
                } else {
                    // Any other adapter kind produces no popup.
                    nt = null;
                }
                if (nt != null) {
                    String pt = (String) nt.getFirst();
                    String pb = (String) nt.getSecond();
                    String prefix = key.slow ? "slow" : "clone";
                    // The popup id joins the kind and the adapter name, so a clone named X gets
                    // the id adapter-clone:X.
                    ImportantPopupManager.postDefaultPopup(c, "adapter-" + prefix + ":" + key.name, pt, pb);
                }
            } else if (ev instanceof RawReading) {
                RawReading raw = (RawReading) ev;
                // The per-ECU pid map is created lazily on the first raw reading for that ECU.
                Object byPid = rawByEcu.get(raw.ecu);
                if (byPid == null) {
                    byPid = new LinkedHashMap();
                    rawByEcu.put(raw.ecu, byPid);
                }
                ((Map) byPid).put(raw.pid, raw.reading);
            } else if (ev instanceof Faults) {
                AssistantHelper.challengeStore.recordFaultEvent(c, profileId, ev);
                faultsByEcu.put(((Faults) ev).mode, ev);
                String id = profileId;
                // The assistant snapshot is updated only when the assistant is enabled. It stores
                // the codes of every ECU flattened into one deduplicated list.
                if (AssistantHelper.getPrefs(c).getBoolean("enabled", false)) {
                    JSONObject snapshot = AssistantHelper.getSnapshot(c, id);
                    snapshot.put("faults", new JSONObject().put("at", System.currentTimeMillis()).put("valid", ((Faults) ev).valid).put("mode", ((Faults) ev).mode).put("codes", new JSONArray(CollectionsKt.distinct(CollectionsKt.flatten(((Map) ((Faults) ev).codes).values())))));
                    AssistantHelper.getPrefs(c).edit().putString("snapshot-".concat(id), snapshot.toString()).apply();
                }
                // A mode-10 result marks the end of a scan; the summary covers whichever of modes
                // 3, 7 and 10 have cached results.
                if (((Faults) ev).mode == 10) {
                    faultScanPending = false;
                    List<Integer> modes = CollectionsKt.listOf(new Integer[]{3, 7, 10});
                    ArrayList<Faults> seen = new ArrayList<>();
                    for (Integer m : modes) {
                        Faults g = (Faults) faultsByEcu.get(m);
                        if (g != null) seen.add(g);
                    }
                    // Total code count across the seen modes, counting duplicates; it is only used
                    // for the unrequested all-clear check.
                    int codes = 0;
                    for (Faults g : seen) {
                        Collection values = ((Map) g.codes).values();
                        int c0 = 0;
                        for (Object c1 : values) c0 += ((List) c1).size();
                        codes += c0;
                    }
                    // The request flag is consumed here, so only the first mode-10 result after a
                    // request is compared with the known codes.
                    boolean on = faultScanRequested;
                    faultScanRequested = false;
                    if (on) {
                        String watchedId = profileId;
                        SharedPreferences p = VehicleProfiles.getPrefs(c);
                        ArrayList all = new ArrayList();
                        for (Faults g : seen) CollectionsKt.addAll(all, CollectionsKt.flatten(((Map) g.codes).values()));
                        List current = CollectionsKt.distinct(all);
                        // Known codes are stored per profile as a JSON array of strings.
                        String key = "faultWatchKnown:" + watchedId;
                        Set known;
                        try {
                            JSONArray arr = new JSONArray(p.getString(key, "[]"));
                            ArrayList read = new ArrayList(arr.length());
                            for (int i = 0; i < arr.length(); i++) read.add(arr.getString(i));
                            known = CollectionsKt.toSet(read);
                        } catch (Exception ignored) {
                            // A stored list that fails to parse is replaced by j1.t_2.a, so the
                            // event is not aborted.
                            known = j1.t_2.a;
                        }
                        List newCodes = new ArrayList();
                        for (Object o : current) if (!known.contains((String) o)) newCodes.add(o);
                        // The stored set is overwritten with the current codes. For example, known
                        // [A] and current [A, B] announce B and store [A, B]. A code that
                        // disappears and later returns is therefore announced again.
                        p.edit().putString(key, new JSONArray(current).toString()).apply();
                        // New codes are announced whatever this setting is. Only the value
                        // "always" adds summaries when nothing is new.
                        String mode = p.getString("faultWatchSpeak", "new");
                        boolean speakAll = Intrinsics.areEqual(mode, "always");
                        if (!newCodes.isEmpty()) {
                            String list = CollectionsKt.joinToString(newCodes, "، ", "", "", -1, "...", new SensorValueMapper(9));
                            VoiceAnnouncer.INSTANCE.announceIfIdle(c, StringConcat.concat("تنبيه: عطل جديد في السيارة: ", list, ". راجع شرح العطل في التطبيق."), StringConcat.concat("Alert: new vehicle fault: ", CollectionsKt.joinToString(newCodes, ", ", "", "", -1, "...", new SensorValueMapper(10)), ". Check the explanation in CarMate."));
                        } else if (speakAll && !current.isEmpty()) {
                            StringBuilder b = new StringBuilder();
                            b.append("فحص الأعطال: ");
                            int count = current.size();
                            // current is non-empty on this path, so pluralize always picks the
                            // wording here.
                            b.append(count == 0 ? "لا أعطال مسجلة" : PluralFormatter.pluralize(count, "عطل واحد مسجل", "عطلان مسجلان", "أعطال مسجلة", "عطلًا مسجلًا"));
                            b.append(": ");
                            b.append(CollectionsKt.joinToString(current, "، ", "", "", -1, "...", new SensorValueMapper(11)));
                            String as = b.toString();
                            StringBuilder b2 = new StringBuilder();
                            b2.append("Fault check: ");
                            b2.append(current.size());
                            b2.append(" codes: ");
                            b2.append(CollectionsKt.joinToString(current, ", ", "", "", -1, "...", new SensorValueMapper(12)));
                            VoiceAnnouncer.INSTANCE.announceIfIdle(c, as, b2.toString());
                        } else if (speakAll) {
                            VoiceAnnouncer.INSTANCE.announceIfIdle(c, "فحص الأعطال: لا توجد أعطال", "Fault check: no fault codes");
                        }
                    } else if (seen.size() >= 3 && codes == 0) {
                        VoiceAnnouncer.INSTANCE.announceIfIdle(c, "فحص الأعطال مكتمل: لا توجد أي أعطال مسجلة في السيارة", "Fault scan complete: No fault codes detected");
                    }
                }
            } else if (ev instanceof ClearedResult) {
                AssistantHelper.challengeStore.recordFaultEvent(c, profileId, ev);
                lastClearMessage = ((ClearedResult) ev).message;
                // A failed clear ends the pending scan, while a successful clear drops the cached
                // fault results instead.
                if (!((ClearedResult) ev).success) faultScanPending = false;
                else faultsByEcu.clear();
            } else if (ev.equals(IdleEvent.INSTANCE)) {
                idle = true;
            } else if (ev instanceof StatusMessage) {
                String next = ((StatusMessage) ev).text;
                // A status starting with the developer-mode prefix saves the current line, unless
                // one is already showing. The end message restores the saved line, or keeps the
                // current one if nothing was saved.
                if (Intrinsics.areEqual(next, "وضع المطور • انتهت")) next = StringsKt.isBlank(savedStatus) ? statusLine : savedStatus;
                else if (StringsKt.startsWith(((StatusMessage) ev).text, "وضع المطور", false) && !StringsKt.startsWith(statusLine, "وضع المطور", false)) savedStatus = statusLine;
                statusLine = next;
            } else if (ev instanceof AdapterInfo) {
                detail = ((AdapterInfo) ev).adapter;
                verifyState = ((AdapterInfo) ev).protocol;
                VehicleProfiles.applyToProfile(c, profileId, new ConverterFunction(1));
            } else if (ev instanceof Capabilities) {
                // Moving obdState from 1 to 2 means the connect announcement is spoken once, not
                // on every Capabilities event.
                if (VoiceAnnouncer.obdState == 1) {
                    VoiceAnnouncer.obdState = 2;
                    VoiceAnnouncer.speakWithFlags(VoiceAnnouncer.INSTANCE, c, "تم الاتصال بالسيارة من خلال فيشة أو بي دي", "Connected to the vehicle through OBD", 24);
                }
                Context appContext = c.getApplicationContext();
                SharedPreferences tpmsPrefs = TpmsLauncher.getPreferences(appContext);
                long now = System.currentTimeMillis();
                TpmsLauncher.appContext = appContext;
                if (TpmsLauncher.getTargetPackage(appContext) != null) {
                    boolean autoOpen = TpmsLauncher.getPreferences(appContext).getBoolean("autoOpen", true);
                    boolean allowed = TpmsLauncher.isTargetLaunchable(appContext);
                    long openedAt = tpmsPrefs.getLong("autoOpenedAt", 0L);
                    Handler handler = TpmsLauncher.mainHandler;
                    // Auto-open at most once every ten minutes.
                    if (autoOpen && allowed && now - openedAt >= 600000L) {
                        tpmsPrefs.edit().putLong("autoOpenedAt", now).apply();
                        handler.post(new app.update.BackgroundTask2(appContext, 11));
                    }
                    // Removing the callbacks first keeps a single pending run, pushed back to two
                    // minutes after the latest Capabilities event.
                    PeriodicTask task = TpmsLauncher.taskQueue;
                    handler.removeCallbacks(task);
                    handler.postDelayed(task, 120000L);
                }
                byEcu = ((Capabilities) ev).byEcu;
                pages = ((Capabilities) ev).pages;
                // The preferred ECU is kept while it is still offered. Otherwise the profile's
                // saved choice is used, then the first offered key, then "". For example, keys [A,
                // B] with a stale choice C and saved B pick B; with no saved choice they pick A.
                if (!((Map) byEcu).containsKey(preferredEcu)) {
                    JSONObject p = VehicleProfiles.getVehicleProfile(c, profileId);
                    String key = p != null ? p.optString("preferredEcu") : null;
                    if (key == null || !((Map) byEcu).containsKey(key)) key = null;
                    if (key == null) {
                        Iterable keys = ((Map) byEcu).keySet();
                        Object first;
                        if (keys instanceof List) {
                            List list = (List) keys;
                            first = list.isEmpty() ? null : list.get(0);
                        } else {
                            Iterator it = keys.iterator();
                            first = it.hasNext() ? it.next() : null;
                        }
                        key = (String) first;
                        if (key == null) key = "";
                    }
                    preferredEcu = key;
                }
                VehicleProfiles.getPrefs(c).edit().putString("lastAdapterProfile", profileId).apply();
                String id = profileId;
                Object ecus = byEcu;
                String ecu = preferredEcu;
                // The linked-ECU data is written only when at least one ECU is known.
                if (!((Map) ecus).isEmpty()) {
                    VehicleProfiles.applyToProfile(c, id, new LinkedEcuWriter(ecus, c, ecu, 0));
                }
                // The service reloads the profile after the writes above.
                ObdService os = service;
                if (os != null) os.refreshProfile();
                VehicleProfiles.applyToProfile(c, profileId, new ConverterFunction(2));
            } else if (ev instanceof EcuReading) {
                // Skip a direct reading of a linked pid that was just updated through its link.
                if (linkMap.containsKey(Integer.valueOf(((EcuReading) ev).pid))) {
                    long now = System.currentTimeMillis();
                    Long l = (Long) lastSeenByPid.get(Integer.valueOf(((EcuReading) ev).pid));
                    // A direct reading of a linked display pid is dropped if a linked update came
                    // within the last 5000 ms. A linked update at 10000 drops a direct reading at
                    // 13000 but not one at 15000. A missing entry counts as 0 and is never
                    // dropped; returning here also skips the snapshot and listener steps.
                    if (now - (l == null ? 0L : l) < 5000L) return;
                }
                Object byPid = readingsByEcu.get(((EcuReading) ev).ecu);
                if (byPid == null) {
                    byPid = new LinkedHashMap();
                    readingsByEcu.put(((EcuReading) ev).ecu, byPid);
                }
                ((Map) byPid).put(((EcuReading) ev).pid, ((EcuReading) ev).reading);
                // The reading is first stored and timed under its physical ECU and pid.
                ResponseTimer.recordResponse(((EcuReading) ev).ecu, ((EcuReading) ev).pid, ((EcuReading) ev).reading.timestamp);
                MetricStore.record(((EcuReading) ev).ecu + ":" + ((EcuReading) ev).pid, ((EcuReading) ev).reading);
                // Find the display pid whose link points at this pid.
                Iterator i = linkMap.entrySet().iterator();
                Object next;
                do {
                    if (!i.hasNext()) {
                        next = null;
                        break;
                    }
                    next = i.next();
                } while (((Number) ((Map.Entry) next).getValue()).intValue() != ((EcuReading) ev).pid);
                Map.Entry e = (Map.Entry) next;
                // If several display pids link to the same pid, only the first in map order is
                // updated.
                Integer displayPid = e != null ? (Integer) e.getKey() : null;
                if (displayPid != null) {
                    int pid = displayPid.intValue();
                    lastSeenByPid.put(Integer.valueOf(pid), ((EcuReading) ev).reading.timestamp);
                    // The linked copy goes under the preferred ECU, or under the reading's own ECU
                    // when none is chosen.
                    String logicalEcu = StringsKt.isBlank(preferredEcu) ? ((EcuReading) ev).ecu : preferredEcu;
                    Object logicalByPid = readingsByEcu.get(logicalEcu);
                    if (logicalByPid == null) {
                        logicalByPid = new LinkedHashMap();
                        readingsByEcu.put(logicalEcu, logicalByPid);
                    }
                    ((Map) logicalByPid).put(pid, ((EcuReading) ev).reading);
                    ResponseTimer.recordResponse(logicalEcu, pid, ((EcuReading) ev).reading.timestamp);
                    MetricStore.record(logicalEcu + ":" + pid, ((EcuReading) ev).reading);
                    // Listeners get this rewritten copy now and the original event at the end of
                    // onEvent.
                    notifyListeners(new EcuReading(logicalEcu, pid, ((EcuReading) ev).reading));
                }
            } else if (ev instanceof NoBatchHeader) {
                VehicleProfiles.applyToProfile(c, profileId, new DeviceStateJsonWriter(ev, 4));
            } else if (ev instanceof ModuleProgress) {
                // A done flag clears modulesRunning, but the module carried by the same event is
                // still recorded.
                if (((ModuleProgress) ev).done) modulesRunning = false;
                ModuleInfo module = ((ModuleProgress) ev).module;
                if (module != null) {
                    j1.p_2.p(modules, new BranchLambda(2, module));
                    // The module is appended after j1.p_2.p is applied to the list with a
                    // predicate built from it.
                    modules.add(module);
                }
            } else if (ev instanceof Latency) {
                lastStamp = ((Latency) ev).ms;
            } else if (ev instanceof LogMessage) {
                recentLog.addLast(((LogMessage) ev).text);
                while (recentLog.c > 120) recentLog.removeFirst();
            } else if (ev instanceof VinKey) {
                VehicleProfiles.applyToProfile(c, profileId, new MainActionHandler(ev, 4, c));
                ObdService os = service;
                if (os != null) os.refreshProfile();
            } else if (ev instanceof ObdProtocol) {
                VehicleProfiles.applyToProfile(c, profileId, new DeviceStateJsonWriter(ev, 5));
            } else if (ev instanceof CustomSupportSpec) {
                // Each rejected key joins ProfileRepository.disabledKeys and is logged; an
                // accepted one only bumps the count.
                if (!((CustomSupportSpec) ev).supported) {
                    rejectedCount++;
                    CustomSupportSpec rejected = (CustomSupportSpec) ev;
                    List keys = CollectionsKt.listOf(rejected.key);
                    ProfileRepository.disabledKeys = SetsKt.plus(ProfileRepository.disabledKeys, keys);
                    VehicleProfile active = ProfileRepository.activeDb;
                    int id3 = active != null ? active.profileId : 0;
                    // The rejection is written into the profile only for NRC reasons and an active
                    // database profile with a positive id.
                    if (id3 > 0 && StringsKt.startsWith(rejected.reason, "NRC", false)) {
                        VehicleProfiles.applyToProfile(c, profileId, new ResultCallback(id3, ev, 1));
                    }
                    recentLog.addLast(TextFormatter.concat("رفض السيارة: ", rejected.key, " (", rejected.reason, ")"));
                    while (recentLog.c > 120) recentLog.removeFirst();
                } else {
                    acceptedCount++;
                }
                // The mismatch warning is only considered while the reading picked by
                // ValueResolver is fresh and its value is above 300.
                PickedReading pick = ValueResolver.resolveWithDefault(12, 6, null);
                if (pick != null && PickedReading.isFresh(pick, null, 3) && pick.reading.value > 300.0) {
                    int keysHere = rejectedCount;
                    int acceptedHere = acceptedCount;
                    int n = 4;
                    // With four rejections and no acceptance, the warning is set once.
                    // rejectWarned then blocks repeats until reset.
                    if (acceptedHere == 0 && keysHere >= n && !rejectWarned) {
                        rejectWarned = true;
                        statusLine = StringConcat.concat("ملف السيارة المختار لا يطابق ردود السيارة: ", PluralFormatter.pluralize(keysHere, "طلب مرفوض", "طلبان مرفوضان", "طلبات مرفوضة", "طلبًا مرفوضًا"), " ولا طلب مقبول. راجع اختيار الملف من بيانات السيارة");
                        notifyListeners(new StatusMessage(statusLine));
                    }
                }
                ObdService os = service;
                if (os != null) os.refreshProfile();
            } else if (failure) {
                // Setting obdState to 3 makes the failure announcement speak once per failure
                // state.
                if (VoiceAnnouncer.obdState != 3) {
                    VoiceAnnouncer.obdState = 3;
                    VoiceAnnouncer.speakWithFlags(VoiceAnnouncer.INSTANCE, c, "فشل الاتصال بفيشة أو بي دي أو بالسيارة", "OBD or vehicle connection failed", 24);
                }
                // The transport stays open here; only the session, idle flag, cached readings and
                // pending scan are dropped.
                session = null;
                idle = false;
                readingsByEcu.clear();
                rawByEcu.clear();
                faultScanPending = false;
                // The failure text is trimmed and cut to 160 characters; blank text falls back to
                // a generic failure line.
                String truncate = StringsKt.take(StringsKt.trim(((TextFailure) ev).text).toString(), 160);
                statusLine = StringsKt.isBlank(truncate) ? "فشل الاتصال" : truncate;
                recentLog.addLast("ERROR: " + ((TextFailure) ev).text);
            }
            // This snapshot is saved with false after the branch has updated the state, unlike the
            // earlier failure snapshot.
            AssistantHelper.saveSnapshot(c, false);
            notifyListeners(ev);
        } catch (Throwable t) {
            // The throw never completes normally because sneakyThrow itself throws the original
            // throwable.
            throw sneakyThrow(t);
        }
    }

    /**
     * Restores counters, caches, capability maps and status text to their disconnected values. It
     * leaves profileId, linkMap, lastSeenByPid, listeners, modules, recentLog, stopCount and the
     * transport fields as they are.
     */
    public static void reset() {
        acceptedCount = rejectedCount = 0;
        rejectWarned = false;
        rawByEcu.clear();
        faultsByEcu.clear();
        faultScanPending = false;
        lastClearMessage = "";
        CoolingDownRegistry.cooldownUntil.clear();
        MetricStore.stats.clear();
        ResponseTimer.lastSeen.clear();
        ResponseTimer.intervals.clear();
        idle = false;
        readingsByEcu.clear();
        pages = byEcu = j1.s_2.a;
        preferredEcu = "";
        detail = "لم يتم الاتصال";
        verifyState = "غير متحقق";
        lastStamp = 0L;
        statusLine = "غير متصل • اختر فيشة للبدء";
    }

    /**
     * Teardown order: snapshot and caches first, then services and trip, then the transport and
     * session, then the service, with reset last.
     */
    public static void disconnect(Context c) {
        try {
            AssistantHelper.saveSnapshot(c, true);
            ExpiringSetCache.cachedSet = j1.t_2.a;
            ExpiringSetCache.expiresAt = 0L;
            AlertManager.reset();
            c.stopService(new Intent(c, RouteRecorder.class));
            VehicleProfiles.getPrefs(c).edit().remove("reconnectProfile").apply();
            TripRecorder.stopTrip(c, "قطع الاتصال");
            // Checked before socket and session are nulled below, so the disconnect is only
            // announced when something was connected or idle.
            if (session != null || socket != null || idle) {
                VoiceAnnouncer.INSTANCE.onObdDisconnected(c);
            }
            stopCount++;
            // An IOException on close is ignored so the rest of the teardown still runs.
            Closeable closeable = socket;
            try {
                if (closeable != null) closeable.close();
            } catch (java.io.IOException ignored) {
            }
            socket = null;
            ObdSession os = session;
            if (os != null) os.stop();
            session = null;
            c.stopService(new Intent(c, ObdService.class));
            // reset runs last, after services are stopped, so the cleared state is what remains.
            reset();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Listeners are called in registration order on a copy of the set, so changes made during
     * dispatch apply to the next event.
     */
    public static void notifyListeners(BaseState ev) {
        Iterator it = CollectionsKt.toList(listeners).iterator();
        while (it.hasNext()) {
            ((u1.l_2) it.next()).b(ev);
        }
    }

    public static boolean isIdle() {
        return idle;
    }

    public static ObdSession getSession() {
        return session;
    }

    public static String getProfileId() {
        return profileId;
    }

    /**
     * Generic erasure makes the cast unchecked, so the original throwable, checked or not, is
     * thrown as is. The declared return type lets callers write throw sneakyThrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
