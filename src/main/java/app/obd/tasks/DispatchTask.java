/*
 * Runs one of many small jobs chosen by an integer kind against a target object whose type that
 * kind expects; a mismatched target fails with a ClassCastException. Most branches are periodic UI
 * or service ticks. They do their work and then post this same instance back on the target's
 * Handler with postDelayed, so one object keeps ticking until its own stop condition skips the
 * repost. Other branches are one-shot callbacks that forward to a single method on the target.
 * Across ticks they share static state such as AppState, CoolingDownRegistry, ResponseTimer and
 * the ExhaustPatterns pending cache, so branches read what other code has stored between runs.
 */
package app.obd.tasks;

import app.obd.ui.ActivityTracker;
import app.obd.ui.AlertEvaluator;
import app.obd.ui.AlertManager;
import app.obd.ui.AlertSoundPlayer;
import app.obd.ui.AssistantHelper;
import app.obd.ui.ConnectionStatus;
import app.obd.ui.CoolingDownRegistry;
import app.obd.ui.ExhaustPatterns;
import app.obd.ui.ForecastUi;
import app.obd.ui.FuelNumbers;
import app.obd.ui.GaugeCatalog;
import app.obd.ui.GaugeConfig;
import app.obd.ui.GaugeView;
import app.obd.ui.GaugeView2;
import app.obd.ui.GaugeView4;
import app.obd.ui.ObdLabels;
import app.obd.ui.ObdSession;
import app.obd.ui.AppState;
import app.obd.ui.PendingRequest;
import app.obd.ui.PickedReading;
import app.obd.ui.PidValueSimulator;
import app.obd.ui.RawReading2;
import app.obd.ui.Readiness;
import app.obd.ui.Reading;
import app.obd.ui.ResponseTimer;
import app.obd.ui.SensorSpec;
import app.obd.ui.SensorTable;
import app.obd.ui.SensorValueMapper;
import app.obd.ui.Translator;
import app.obd.ui.TripRecord;
import app.obd.ui.TripRecorder;
import app.obd.ui.UpdateManager;
import app.obd.ui.ValueResolver;
import app.obd.ui.VehicleProfiles;
import app.obd.ui.VoicePlayerView;

import app.core.BidiTextWrapper;
import app.core.LogFormatter;
import app.core.MissingPermissions;
import app.core.NotificationHelper;
import app.core.RouteRecording;
import app.core.SpacedTextFormatter;
import app.core.TemperatureRules;
import app.core.WidgetRenderer;

import api.ApiTask;
import api.ClientConnection;
import api.ConnectionHolder;
import api.SignInHandler;
import client.ApiClient;
import collections.CollectionUtils;
import com.meldarel.obd.R;
import common.ConnectionOutcome;
import app.dispatch.TypedHolder;
import guard.SyncGuard;
import app.update.BackgroundTask2;
import join.StringJoin;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import ranges.NumberProgression;
import ranges.NumberProgressionIterator;
import ranges.NumberRange;
import scheduling.AppLogger;
import scheduling.LogLevel;
import scheduling.LogRecord;
import app.schema.FormulaParser;
import store.EventStore;
import strings.Concat;
import kotlin.text.Regex;
import text.StringUtils;
import transport.WorkScheduler;
import widget.MenuPresenter;
import widget.StateAwareView;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.L_2;

import com.meldarel.obd.AssistantSettingsActivity;
import com.meldarel.obd.AutoLinkWidget;
import com.meldarel.obd.DemoAlertService;
import com.meldarel.obd.LicenseActivity;
import com.meldarel.obd.MainActivity;
import com.meldarel.obd.ObdService;
import com.meldarel.obd.RadarActivity;
import com.meldarel.obd.RadarSettingsActivity;
import com.meldarel.obd.RouteRecorder;
import com.meldarel.obd.SubscribeActivity;
import com.meldarel.obd.TelegramAssistantService;
import com.meldarel.obd.TpmsActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Level;

import org.json.JSONObject;

/**
 * A kind-tagged Runnable, so one class can stand in for many callbacks; the pair (kind, target)
 * fully decides what run does, and neither field changes after construction.
 */
public final class DispatchTask implements Runnable {
    /**
     * Selects the switch branch in run; values with no case (for example 26) fall through to the
     * default branch.
     */
    public final int kind;

    /**
     * The object the selected branch works on; each branch casts it to its own expected type.
     */
    public final Object target;

    /**
     * General constructor; the caller must pass a target whose type matches what the branch for
     * this kind casts to.
     */
    public DispatchTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // constructor alias for case 25
    public DispatchTask(ApiTask unused, FormulaParser parser) {
        // The ApiTask argument is not stored; only the parser becomes the target.
        this.kind = 25;
        this.target = parser;
    }

    // constructor alias for case 26
    public DispatchTask(ConnectionHolder googleApiManager, int kind) {
        // The int argument is ignored and kind is fixed to 26, which has no case and so reaches
        // the default branch.
        this.kind = 26;
        this.target = googleApiManager;
    }

    @Override
    public void run() {
        // Periodic branches reschedule by posting this same object, so its kind and target persist
        // across ticks; returning without posting ends that loop.
        switch (kind) {
            case 0: {
                // Drives an auto-scroll animation: each frame scrolls the list by an amount
                // derived from the scroller's current value and reposts itself on the next
                // animation frame while the helper still wants to animate.
                ListScrollHelper helper = (ListScrollHelper) target;
                if (helper.animating) {
                    ScrollRamp scroller = helper.scroller;
                    // A pending reset restarts the ramp from now. stopTime is set to -1 so the
                    // continuation test below treats the ramp as open-ended, and deltaTime is
                    // seeded so the first delta is measured from this moment.
                    if (helper.needsReset) {
                        helper.needsReset = false;
                        long l = AnimationUtils.currentAnimationTimeMillis();
                        scroller.startTime = l;
                        scroller.stopTime = -1L;
                        scroller.deltaTime = l;
                        scroller.stopValue = 0.5f;
                    }
                    // Keeps animating while no stop time is set or the ramp-down period after it
                    // has not passed, and only while shouldAnimate agrees; otherwise the helper is
                    // marked not animating.
                    if ((scroller.stopTime <= 0L || AnimationUtils.currentAnimationTimeMillis() <= scroller.stopTime + scroller.effectiveRampDown) && helper.shouldAnimate()) {
                        // When a cancel is pending, a synthetic MotionEvent stamped with the
                        // current uptime is sent to the target view once, then recycled so the
                        // pooled event is returned.
                        if (helper.needsCancel) {
                            helper.needsCancel = false;
                            long l = SystemClock.uptimeMillis();
                            MotionEvent motionEvent = MotionEvent.obtain(l, l, 3, 0.0f, 0.0f, 0);
                            helper.target.onTouchEvent(motionEvent);
                            motionEvent.recycle();
                        }
                        // deltaTime of 0 means the scroller was never started, so the elapsed-time
                        // delta would be meaningless.
                        if (scroller.deltaTime == 0L) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long l = AnimationUtils.currentAnimationTimeMillis();
                        float f = scroller.getValueAt(l);
                        long l2 = l - scroller.deltaTime;
                        scroller.deltaTime = l;
                        // The factor -4f²+4f is a parabola that is 0 at f=0 and f=1 and peaks at 1
                        // when f=0.5. With f=0.5, 16 ms elapsed and deltaY 0.5, the scroll is
                        // (int)(1×16×0.5)=8 pixels. The cast truncates toward zero.
                        int i = (int) ((-4.0f * f * f + 4.0f * f) * (float) l2 * scroller.deltaY);
                        helper.listView.scrollListBy(i);
                        View view = helper.target;
                        // Reposting on the animation timeline rather than a fixed delay makes the
                        // scroll step once per frame.
                        view.postOnAnimation(this);
                        return;
                    }
                    // Clearing animating makes the next run a no-op until something sets the flag
                    // again.
                    helper.animating = false;
                    return;
                }
                return;
            }
            case 1: {
                while (true) {
                    // Drains the logger's queue: records are taken one at a time until nextRecord
                    // returns null, which ends this run.
                    AppLogger appLogger = (AppLogger) target;
                    LogRecord logRecord;
                    synchronized (appLogger) {
                        // Only the dequeue is done under the logger's lock; the record itself runs
                        // outside it so other threads can enqueue meanwhile.
                        logRecord = appLogger.nextRecord();
                    }
                    if (logRecord == null) {
                        return;
                    }
                    LogLevel logLevel = logRecord.level;
                    Objects.requireNonNull(logLevel);
                    AppLogger appLogger2 = (AppLogger) target;
                    // Timing and the starting/finished messages are produced only when FINE
                    // logging is enabled, so the cost of nanoTime and formatting is skipped
                    // otherwise.
                    boolean z = AppLogger.logger.isLoggable(Level.FINE);
                    long j;
                    if (z) {
                        DispatchAction backend = logLevel.owner.backend;
                        j = System.nanoTime();
                        LogFormatter.logRecord(logRecord, logLevel, "starting");
                    } else {
                        // -1 marks "not timed"; j is read only when z is true, so the sentinel
                        // never reaches a duration.
                        j = -1L;
                    }
                    try {
                        // Runs the record's work; a throw leaves the loop through the catch below.
                        AppLogger.runRecord(appLogger2, logRecord);
                    } catch (Throwable th) {
                        // Before the failure propagates, this same drain is resubmitted to the
                        // backend's ThreadPoolExecutor, so records still queued behind the failing
                        // one keep being processed on another run.
                        try {
                            ((ThreadPoolExecutor) appLogger2.backend.target).execute(this);
                            throw th;
                        } finally {
                            // The finally logs the failed run's duration whether or not the
                            // resubmission itself threw.
                            if (z) {
                                DispatchAction backend = logLevel.owner.backend;
                                LogFormatter.logRecord(logRecord, logLevel, "failed a run in ".concat(LogFormatter.formatDuration(System.nanoTime() - j)));
                            }
                        }
                    }
                    // Reached only after a successful run; the loop then continues with the next
                    // record.
                    if (z) {
                        DispatchAction backend = logLevel.owner.backend;
                        LogFormatter.logRecord(logRecord, logLevel, "finished run in ".concat(LogFormatter.formatDuration(System.nanoTime() - j)));
                    }
                }
            }
            case 2: {
                // Refreshes the assistant's status text from its SharedPreferences file every 2
                // seconds.
                AssistantSettingsActivity assistantSettingsActivity = (AssistantSettingsActivity) target;
                if (assistantSettingsActivity.statusView != null) {
                    SharedPreferences prefs = assistantSettingsActivity.getSharedPreferences("telegram-assistant", 0);
                    TextView textView = assistantSettingsActivity.statusView;
                    boolean translationEnabled = Translator.translationEnabled;
                    // Falls back to a translated "stopped" message when no status has been stored
                    // yet.
                    String string = prefs.getString("status", AssistantSettingsActivity.str("المساعد متوقف", "Assistant stopped"));
                    long j4 = prefs.getLong("lastPoll", 0L);
                    // A timestamp of 0 or less means never, shown as a dash; otherwise it is
                    // formatted with the device's date-time format. lastReply below follows the
                    // same rule.
                    String lastPoll = j4 <= 0 ? "—" : DateFormat.getDateTimeInstance(3, 3).format(new Date(j4));
                    long j2 = prefs.getLong("lastReply", 0L);
                    textView.setText(Translator.formatText("%s\nآخر استقبال: %s\nآخر رد مؤكد: %s",
                            "%s\nLast inbox check: %s\nLast confirmed reply: %s",
                            string, lastPoll, j2 > 0 ? DateFormat.getDateTimeInstance(3, 3).format(new Date(j2)) : "—"));
                }
                // Reposted on every tick even when statusView is null, so the loop runs for as
                // long as the handler keeps it.
                assistantSettingsActivity.handler.postDelayed(this, 2000L);
                return;
            }
            case 3: {
                // Syncs the seek bar and position text with the MediaPlayer, every 200 ms while
                // playback continues.
                VoicePlayerView voicePlayerView = (VoicePlayerView) target;
                MediaPlayer mediaPlayer = voicePlayerView.player;
                if (mediaPlayer != null) {
                    // Any throwable from the player is swallowed. Because the repost sits inside
                    // the try, such a failure also ends the update loop.
                    try {
                        voicePlayerView.seekBar.setProgress(mediaPlayer.getCurrentPosition());
                        voicePlayerView.statusText.setText(voicePlayerView.durationText(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration()));
                        // Reposts only while playing, so a pause or the end of playback stops the
                        // ticking until something posts it again.
                        if (mediaPlayer.isPlaying()) {
                            voicePlayerView.handler.postDelayed(this, 200L);
                        }
                    } catch (Throwable unused) {
                    }
                }
                return;
            }
            case 4: {
                // Demo alert loop: feeds simulated values through the alert evaluator while demo
                // mode is active and no live session exists, every 250 ms.
                TypedHolder typedHolder = VehicleProfiles.cache;
                DemoAlertService demoAlertService = (DemoAlertService) target;
                JSONObject activeProfile = VehicleProfiles.getActiveProfile(demoAlertService);
                // All four conditions must hold: an active profile exists, it enables demoAlerts,
                // the demo preference is on, and there is no live session. If any fails, the
                // service stops itself.
                if (activeProfile != null && activeProfile.optBoolean("demoAlerts") && VehicleProfiles.getPrefs(demoAlertService).getBoolean("demo", false) && AppState.session == null) {
                    boolean z3 = AppState.statusFlag;
                    AlertEvaluator alertEvaluator = demoAlertService.alerts;
                    // Evaluation runs while statusFlag is set or background reading is allowed
                    // (default true). Otherwise the evaluator is reset and alert sound stops, but
                    // the loop keeps polling.
                    if (z3 || VehicleProfiles.getPrefs(demoAlertService).getBoolean("backgroundReading", true)) {
                        ArrayList arrayListFilterNotNull = VehicleProfiles.parseGauges(activeProfile);
                        // When the profile's gauge list differs from the one kept in state,
                        // evaluator history is cleared so stale per-gauge state is not applied to
                        // the new list.
                        if (!arrayListFilterNotNull.equals(demoAlertService.state)) {
                            alertEvaluator.clear();
                            demoAlertService.state = arrayListFilterNotNull;
                        }
                        ArrayList arrayList = new ArrayList();
                        // Keeps only gauges with alarms enabled.
                        for (Object obj2 : (Iterable) demoAlertService.state) {
                            if (((GaugeConfig) obj2).alarmEnabled) {
                                arrayList.add(obj2);
                            }
                        }
                        HashSet set = new HashSet();
                        ArrayList arrayList2 = new ArrayList();
                        // Removes duplicates by uuid while keeping the first occurrence in order,
                        // because the HashSet add returns false for uuids already seen.
                        for (Object obj3 : arrayList) {
                            if (set.add(((GaugeConfig) obj3).uuid)) {
                                arrayList2.add(obj3);
                            }
                        }
                        Iterator it = arrayList2.iterator();
                        while (it.hasNext()) {
                            GaugeConfig gaugeConfig = (GaugeConfig) it.next();
                            long jElapsedRealtime = SystemClock.elapsedRealtime();
                            LinkedHashMap cooldownUntil = CoolingDownRegistry.cooldownUntil;
                            // Gauges still in their cooldown window at the current elapsed time
                            // are skipped entirely.
                            if (!CoolingDownRegistry.isCoolingDown(gaugeConfig.uuid, jElapsedRealtime)) {
                                ConcurrentHashMap rangeCache = PidValueSimulator.rangeCache;
                                // The simulated value is a function of pid and elapsed seconds, so
                                // each gauge's demo value follows the clock rather than any stored
                                // reading.
                                double dSimulateValue = PidValueSimulator.simulateValue(gaugeConfig.pid, jElapsedRealtime / 1000.0d);
                                int iC = alertEvaluator.evaluate(gaugeConfig, Double.valueOf(dSimulateValue), jElapsedRealtime);
                                // A nonzero evaluator result is an alert side and is queued. The
                                // final true argument is passed here, while the live path in
                                // checkAlerts passes false.
                                if (iC != 0) {
                                    Handler handler = AlertManager.handler;
                                    String strOptString = activeProfile.optString("name");
                                    AlertManager.enqueue(demoAlertService, gaugeConfig, iC, strOptString, activeProfile.optBoolean("audio", true), true);
                                }
                            }
                        }
                    } else {
                        // Resets evaluator state and stops the sound player obtained from
                        // dataSource, so no alert keeps sounding while reading is disallowed.
                        alertEvaluator.clear();
                        ((AlertSoundPlayer) demoAlertService.dataSource.getValue()).stop();
                    }
                    // Reposted whenever the outer conditions hold, including when evaluation was
                    // skipped.
                    demoAlertService.handler.postDelayed(this, 250L);
                    return;
                }
                // Stopping the service ends the loop, because nothing is reposted on this path.
                demoAlertService.stopSelf();
                return;
            }
            case 5: {
                // Refreshes the download progress views every 300 ms. The pair holds the
                // ProgressBar first and the TextView second, and the ProgressBar is also used to
                // schedule the next tick.
                Pair pair = ((LicenseActivity) target).cachedCredentials;
                if (pair != null) {
                    ProgressBar progressBar = (ProgressBar) pair.getFirst();
                    LicenseActivity.updateDownloadProgress(progressBar, (TextView) pair.getSecond());
                    UpdateManager updateManager = UpdateManager.instance;
                    // Rescheduling stops as soon as UpdateManager reports no download in progress;
                    // the last update above still runs.
                    if (UpdateManager.downloading) {
                        progressBar.postDelayed(this, 300L);
                    }
                }
                return;
            }
            case 6: {
                // What a service or another screen stored meanwhile is shown, and kept by saveState.
                if (!((MainActivity) target).storedProfilesCurrent()) {
                    ((MainActivity) target).loadProfiles();
                    ((MainActivity) target).renderPage();
                }
                // In demo mode, each tick overwrites the DEMO readings with fresh simulated values
                // for every sensor, using elapsed seconds as the time input.
                if (((MainActivity) target).demoMode) {
                    double d = SystemClock.elapsedRealtime() / 1000.0d;
                    LinkedHashMap linkedHashMap = ((MainActivity) target).readingsByEcu;
                    // The DEMO map is created lazily on first use and then reused, so later ticks
                    // update entries in place.
                    Object obj4 = linkedHashMap.get("DEMO");
                    if (obj4 == null) {
                        obj4 = new LinkedHashMap();
                        linkedHashMap.put("DEMO", obj4);
                    }
                    Map map3 = (Map) obj4;
                    // Walks every sensor in the table, not only the displayed ones, so any view
                    // resolving a DEMO reading finds a value.
                    for (SensorSpec sensorSpec : (List<SensorSpec>) SensorTable.all()) {
                        ConcurrentHashMap rangeCache = PidValueSimulator.rangeCache;
                        map3.put(sensorSpec.pid, new Reading(PidValueSimulator.simulateValue(sensorSpec.pid, d)));
                    }
                }
                MainActivity mainActivity = (MainActivity) target;
                // Updates each single-PID gauge with its resolved reading, its raw bytes, a
                // reading key and a source label.
                for (GaugeView gaugeView : mainActivity.gaugeViews) {
                    int i2 = gaugeView.getConfig().pid;
                    Set supportedUnits = ValueResolver.SUPPORTED_UNITS;
                    // Resolution is done per pid and the gauge's configured ECU; in demo mode the
                    // resolver is told to use demo data.
                    PickedReading pickedReadingResolve = ValueResolver.resolve(i2, gaugeView.getConfig().ecu, mainActivity.demoMode);
                    String str = pickedReadingResolve != null ? pickedReadingResolve.ecu : null;
                    // Source ECU fallback order: the ECU the resolver picked, then DEMO in demo
                    // mode or the gauge's configured ECU, then AppState.preferredEcu.
                    if (str == null) {
                        str = mainActivity.demoMode ? "DEMO" : gaugeView.getConfig().ecu;
                        if (str == null) {
                            str = AppState.preferredEcu;
                        }
                    }
                    boolean z4 = mainActivity.demoMode;
                    RawReading2 rawReading2 = null;
                    // Raw bytes come only from live data and are looked up under the chosen ECU.
                    // In demo mode the gauge gets null, because simulated readings have no raw
                    // form.
                    if (!z4) {
                        Map map4 = (Map) AppState.rawByEcu.get(str);
                        if (map4 != null) {
                            rawReading2 = (RawReading2) map4.get(i2);
                        }
                    }
                    gaugeView.setRawReading(rawReading2);
                    // The key is built from the untranslated ECU id before the label is changed
                    // below, so it stays stable across languages, for example "ADAPTER:12".
                    gaugeView.setReadingKey(str + ":" + i2);
                    // ADAPTER is shown as a translated label; in demo mode the label is blank so
                    // no ECU name appears.
                    if (str.equals("ADAPTER")) {
                        str = Translator.translate("الفيشة");
                    } else if (mainActivity.demoMode) {
                        str = "";
                    }
                    gaugeView.setSourceLabel(str);
                    gaugeView.updateReading(pickedReadingResolve != null ? pickedReadingResolve.reading : null, mainActivity.demoMode, true);
                }
                MainActivity mainActivity2 = (MainActivity) target;
                // Multi-PID gauges resolve each of their pids. The ECU filter comes only from a
                // GaugeView2 config; any other view type passes null.
                for (GaugeView4 gaugeView4 : mainActivity2.gaugeViews2) {
                    GaugeView2 gaugeView2 = gaugeView4 instanceof GaugeView2 ? (GaugeView2) gaugeView4 : null;
                    GaugeConfig config = gaugeView2 != null ? gaugeView2.getConfig() : null;
                    String str2 = config != null ? config.ecu : null;
                    Iterator<Integer> it2 = gaugeView4.getPids().iterator();
                    while (it2.hasNext()) {
                        int iIntValue = it2.next().intValue();
                        Set supportedUnits = ValueResolver.SUPPORTED_UNITS;
                        PickedReading pickedReadingResolve2 = ValueResolver.resolve(iIntValue, str2, mainActivity2.demoMode);
                        gaugeView4.updatePid(iIntValue, pickedReadingResolve2 != null ? pickedReadingResolve2.reading : null, mainActivity2.demoMode);
                    }
                }
                // While the screen is in front, permissions are re-checked once at least 900000 ms
                // (15 minutes) have passed since lastClickTime.
                if (((MainActivity) target).inFront && SystemClock.elapsedRealtime() - ((MainActivity) target).lastClickTime >= 900000) {
                    ((MainActivity) target).checkPermissions(false);
                }
                // Fuel figures are sampled at most every 2000 ms, and lastSampleTime is updated
                // before the work so a slow getFuelStats does not cause back-to-back samples.
                if (SystemClock.elapsedRealtime() - ((MainActivity) target).lastSampleTime >= 2000) {
                    ((MainActivity) target).lastSampleTime = SystemClock.elapsedRealtime();
                    MainActivity mainActivity3 = (MainActivity) target;
                    FuelNumbers tripRecordFuelStats = mainActivity3.getFuelStats();
                    if (tripRecordFuelStats != null) {
                        List metrics = GaugeCatalog.metrics;
                        // The tank and price from the stats are stored in GaugeCatalog's static
                        // cachedLow and cachedHigh fields, where other code reads them.
                        GaugeCatalog.cachedLow = tripRecordFuelStats.tank;
                        GaugeCatalog.cachedHigh = tripRecordFuelStats.price;
                        long jCurrentTimeMillis = System.currentTimeMillis();
                        LinkedHashMap linkedHashMap2 = mainActivity3.readingsByEcu;
                        // Derived fuel values are stored as readings under a CALC pseudo-ECU,
                        // created lazily, so gauges can resolve them like sensor data.
                        Object obj5 = linkedHashMap2.get("CALC");
                        if (obj5 == null) {
                            obj5 = new LinkedHashMap();
                            linkedHashMap2.put("CALC", obj5);
                        }
                        Map map5 = (Map) obj5;
                        // The six derived values use consecutive ids 61441 to 61446 and share one
                        // wall-clock timestamp taken just before.
                        MainActivity.putSampleValue(map5, jCurrentTimeMillis, 61441, tripRecordFuelStats.level);
                        MainActivity.putSampleValue(map5, jCurrentTimeMillis, 61442, tripRecordFuelStats.litres);
                        MainActivity.putSampleValue(map5, jCurrentTimeMillis, 61443, tripRecordFuelStats.result.rangeKm);
                        MainActivity.putSampleValue(map5, jCurrentTimeMillis, 61444, tripRecordFuelStats.consumption);
                        MainActivity.putSampleValue(map5, jCurrentTimeMillis, 61445, tripRecordFuelStats.result.costPer100);
                        MainActivity.putSampleValue(map5, jCurrentTimeMillis, 61446, tripRecordFuelStats.result.fuelValue);
                    }
                }
                MainActivity mainActivity4 = (MainActivity) target;
                TextView textView3 = mainActivity4.fuelTitle;
                if (textView3 != null) {
                    // The fuel title is rewritten only when its text actually differs, so an
                    // unchanged title is not reassigned on every 160 ms tick.
                    String fuelLevelText = mainActivity4.getFuelLevelText();
                    if (!Objects.equals(textView3.getText().toString(), fuelLevelText)) {
                        textView3.setText(fuelLevelText);
                    }
                }
                MainActivity mainActivity5 = (MainActivity) target;
                // Each live row shows the translated sensor name and, on a second line, either a
                // formatted value or a dash.
                Iterator it3 = mainActivity5.liveRows.entrySet().iterator();
                while (it3.hasNext()) {
                    String valueText = "—";
                    Map.Entry entry = (Map.Entry) it3.next();
                    int iIntValue2 = ((Number) entry.getKey()).intValue();
                    TextView textView4 = (TextView) entry.getValue();
                    Set supportedUnits = ValueResolver.SUPPORTED_UNITS;
                    PickedReading pickedReadingResolve3 = ValueResolver.resolve(iIntValue2, null, mainActivity5.demoMode);
                    Reading reading = pickedReadingResolve3 != null ? pickedReadingResolve3.reading : null;
                    SensorSpec sensorSpecFind = SensorTable.find(iIntValue2);
                    // Pids missing from the sensor table are skipped and their row keeps whatever
                    // text it had.
                    if (sensorSpecFind == null) {
                        continue;
                    }
                    // outside demo mode only fresh readings from a live connection are shown
                    boolean fresh = reading != null;
                    if (fresh && !mainActivity5.demoMode) {
                        // A live reading counts only while a session exists, it is idle, and the
                        // reading's timestamp is within ResponseTimer's window of 12 for that pid.
                        if (AppState.session == null || !AppState.idle) {
                            fresh = false;
                        } else {
                            ConcurrentHashMap lastSeen = ResponseTimer.lastSeen;
                            fresh = ResponseTimer.isWithinWindowAt(iIntValue2, 12, reading.timestamp, 0L);
                        }
                    }
                    if (fresh) {
                        double d2 = reading.value;
                        // The decimal count comes from unitPrecision using the sensor's unit and
                        // min/max range, and is turned into a format pattern for the value and its
                        // unit.
                        String strFormat = Concat.surround(ValueResolver.unitPrecision(sensorSpecFind.unit, sensorSpecFind.min, sensorSpecFind.max, -1), "%.", "f %s");
                        // Locale.US keeps a dot as the decimal separator whatever the device
                        // locale, so numbers look the same in both languages.
                        String strA = String.format(Locale.US, strFormat, Arrays.copyOf(new Object[]{Double.valueOf(d2), sensorSpecFind.unit}, 2));
                        // The trimmed text is wrapped as an isolated bidi run so the number and
                        // unit keep their order inside right-to-left text.
                        valueText = BidiTextWrapper.wrapIsolated(StringUtils.trim(strA).toString());
                    }
                    boolean translationEnabled = Translator.translationEnabled;
                    // The row text is compared before setting, so unchanged rows are not
                    // reassigned each tick.
                    String strP = Concat.concat(Translator.translate(sensorSpecFind.name), "\n", valueText);
                    if (!Objects.equals(textView4.getText().toString(), strP)) {
                        textView4.setText(strP);
                    }
                }
                MainActivity mainActivity6 = (MainActivity) target;
                // Raw PID rows show a description, a decoded meaning where one is known, and the
                // raw bytes.
                Iterator it4 = mainActivity6.sensorMap.entrySet().iterator();
                while (it4.hasNext()) {
                    Map.Entry entry2 = (Map.Entry) it4.next();
                    int iIntValue3 = ((Number) entry2.getKey()).intValue();
                    TextView textView5 = (TextView) entry2.getValue();
                    // Raw bytes are read only from the preferred ECU's map, unlike the gauges,
                    // which follow their resolved ECU.
                    Map map6 = (Map) AppState.rawByEcu.get(AppState.preferredEcu);
                    RawReading2 rawReading22 = map6 != null ? (RawReading2) map6.get(iIntValue3) : null;
                    // Outside demo mode, raw bytes are dropped unless the session is live, idle
                    // and the reading is within the 12 window. In demo mode any raw bytes present
                    // are kept as is.
                    if (rawReading22 != null && !mainActivity6.demoMode) {
                        if (AppState.session != null && AppState.idle) {
                            ConcurrentHashMap lastSeen = ResponseTimer.lastSeen;
                            if (!ResponseTimer.isWithinWindowAt(iIntValue3, 12, rawReading22.timestamp, 0L)) {
                                rawReading22 = null;
                            }
                        } else {
                            rawReading22 = null;
                        }
                    }
                    // decoded meaning of the raw bytes for the PIDs that have one
                    String strC = null;
                    List bytes = rawReading22 != null ? rawReading22.bytes : null;
                    if (bytes != null) {
                        Object labels = ObdLabels.detailLabels;
                        boolean translationEnabled = Translator.translationEnabled;
                        boolean english = Translator.translationEnabled;
                        Integer first = (Integer) CollectionUtils.firstOrNull(bytes);
                        if (first != null) {
                            int firstByte = first;
                            // PID 1: the low 7 bits of the first byte count stored codes, and bit
                            // 7 is the MIL. For example 0x83 reads as MIL on with 3 stored codes,
                            // and 0x05 as MIL off with 5.
                            if (iIntValue3 == 1) {
                                int storedCodes = firstByte & 0x7f;
                                int milBit = firstByte & 0x80;
                                String milText = milBit != 0 ? "لمبة العطل: منوّرة" : "لمبة العطل: مطفية";
                                String milTextEn = "MIL: ".concat(milBit != 0 ? "on" : "off");
                                if (english) {
                                    milText = milTextEn;
                                }
                                String codesText = Concat.numberThen(storedCodes, " كود مخزن");
                                String codesTextEn = Concat.numberThen(storedCodes, " stored codes");
                                if (english) {
                                    codesText = codesTextEn;
                                }
                                strC = Concat.concat(milText, " • ", codesText);
                            } else if (iIntValue3 == 19) {
                                NumberProgression progression = new NumberRange(0, 7, 1);
                                ArrayList present = new ArrayList<>();
                                Iterator bits = progression.iterator();
                                while (true) {
                                    NumberProgressionIterator cursor = (NumberProgressionIterator) bits;
                                    if (!cursor.hasNext) {
                                        break;
                                    }
                                    Object bit = cursor.next();
                                    if ((firstByte >> ((Number) bit).intValue() & 1) == 1) {
                                        present.add(bit);
                                    }
                                }
                                ArrayList sensorNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(present, 10));
                                for (Object bit : present) {
                                    int index = ((Number) bit).intValue();
                                    // Bank is index/4+1 and sensor is index%4+1, so index 6 gives
                                    // B2S3.
                                    sensorNames.add("B" + (index / 4 + 1) + "S" + (index % 4 + 1));
                                }
                                if (sensorNames.isEmpty()) {
                                    strC = english ? "none" : "لا يوجد";
                                } else {
                                    strC = CollectionUtils.joinToString(sensorNames, " • ", null, null, null, 62);
                                }
                            } else if (iIntValue3 == 28) {
                                // PID 28: value 5 gets a fixed "not compliant" text; other values
                                // are looked up in obdStandards.
                                if (firstByte == 5) {
                                    strC = english ? "Not OBD compliant" : "السيارة غير متوافقة مع OBD";
                                } else {
                                    // Values missing from the table fall back to a numbered
                                    // "Standard #n" text, in the active language.
                                    strC = (String) ((Map) ObdLabels.obdStandards).get(first);
                                    if (strC == null) {
                                        strC = Concat.textThenNumber("معيار رقم ", firstByte);
                                        String standardEn = Concat.textThenNumber("Standard #", firstByte);
                                        if (english) {
                                            strC = standardEn;
                                        }
                                    }
                                }
                            } else if (iIntValue3 == 81) {
                                // PID 81: the fuelTypes entry holds a pair chosen by language, the
                                // second element when translation is enabled and the first
                                // otherwise. Unknown codes fall back to "Type #n".
                                kotlin.Pair names = (kotlin.Pair) ((Map) ObdLabels.fuelTypes).get(first);
                                if (names != null) {
                                    strC = (String) (english ? names.getSecond() : names.getFirst());
                                }
                                if (strC == null) {
                                    strC = Concat.textThenNumber("نوع رقم ", firstByte);
                                    String typeEn = Concat.textThenNumber("Type #", firstByte);
                                    if (english) {
                                        strC = typeEn;
                                    }
                                }
                            }
                        }
                    }
                    List list;
                    // Raw bytes are each rendered through SensorValueMapper(29) and space-joined;
                    // no reading or no byte list shows a dash.
                    String strU = (rawReading22 == null || (list = rawReading22.bytes) == null) ? "—" : CollectionUtils.joinToString(list, " ", null, null, new SensorValueMapper(29), 30);
                    boolean z5 = Translator.translationEnabled;
                    // With a decoded meaning, the raw bytes follow a label inside a left-to-right
                    // isolate (U+2066 to U+2069) so hex stays in order in right-to-left text.
                    // Without one, the bytes are shown with a note that no guessed conversion was
                    // applied.
                    String strE = StringJoin.concat(Translator.translate(SensorTable.describe(iIntValue3)), " • PID ", SensorTable.hexCode(iIntValue3), "\n", strC != null ? Concat.builderOf(strC, "\n", Translator.translate("القيمة الخام"), ": \u2066", strU).append("\u2069").toString() : Concat.concat(strU, "\n", Translator.translate("بيانات خام • بدون تحويل تخميني")));
                    if (!Objects.equals(textView5.getText().toString(), strE)) {
                        textView5.setText(strE);
                    }
                }
                int i3 = ((MainActivity) target).currentScreen;
                // On screens 6 and 9 the trip summary is rebuilt at most once a second; the
                // timestamp is stored before building.
                if ((i3 == 6 || i3 == 9) && SystemClock.elapsedRealtime() - ((MainActivity) target).elapsedTime > 1000) {
                    ((MainActivity) target).elapsedTime = SystemClock.elapsedRealtime();
                    MainActivity mainActivity7 = (MainActivity) target;
                    TextView textView6 = mainActivity7.tripSummaryView;
                    if (textView6 != null) {
                        textView6.setText(mainActivity7.buildTripSummary());
                    }
                }
                // Screen 8 refreshes its gauge views at most once a second.
                if (((MainActivity) target).currentScreen == 8 && SystemClock.elapsedRealtime() - ((MainActivity) target).lastUpdateTime > 1000) {
                    ((MainActivity) target).lastUpdateTime = SystemClock.elapsedRealtime();
                    ((MainActivity) target).refreshGaugeViews();
                }
                MainActivity mainActivity8 = (MainActivity) target;
                TextView textView7 = mainActivity8.summaryView;
                if (textView7 != null) {
                    WeakHashMap weakHashMap2 = ConnectionStatus.viewTimestamps;
                    // The connection status text is applied on every tick whenever the summary
                    // view exists, then the general status refresh runs.
                    ConnectionStatus.applyStatus(textView7, mainActivity8.demoMode);
                }
                ((MainActivity) target).refreshStatus();
                MainActivity mainActivity9 = (MainActivity) target;
                if (mainActivity9.currentScreen == 9) {
                    String str3 = mainActivity9.shownTripId;
                    String str4 = TripRecorder.activeTripId;
                    TripRecord tripRecordFindActiveTrip = TripRecorder.findActiveTrip(mainActivity9.currentProfile);
                    // Re-renders the page when the shown trip id no longer matches the active trip's
                    // id, including when there is no active trip.
                    if (!Objects.equals(str3, tripRecordFindActiveTrip != null ? tripRecordFindActiveTrip.id : null)) {
                        ((MainActivity) target).renderPage();
                    }
                }
                MainActivity mainActivity10 = (MainActivity) target;
                if (mainActivity10.currentScreen == 6) {
                    long now = SystemClock.elapsedRealtime();
                    // On screen 6 fuel statistics are rebuilt at most every 5000 ms.
                    if (now - mainActivity10.lastRefresh >= 5000) {
                        LinkedHashMap linkedHashMap3 = mainActivity10.fuelStatViews;
                        // lastRefresh moves only when there is something to refresh, so an empty
                        // fuelStatViews is looked at again on the very next tick.
                        if (!linkedHashMap3.isEmpty()) {
                            mainActivity10.lastRefresh = now;
                            ForecastUi forecastUiBuildFuelStats = mainActivity10.buildFuelStats();
                            for (Map.Entry entry3 : (Set<Map.Entry>) linkedHashMap3.entrySet()) {
                                int iIntValue4 = ((Number) entry3.getKey()).intValue();
                                TextView textView8 = (TextView) entry3.getValue();
                                String string2 = textView8.getText().toString();
                                List list2 = forecastUiBuildFuelStats.values;
                                // Each map key is used as an index into the stats values list, so
                                // every key must be a valid index or get throws.
                                if (!Objects.equals(string2, list2.get(iIntValue4))) {
                                    textView8.setText((CharSequence) list2.get(iIntValue4));
                                }
                            }
                            TextView textView9 = mainActivity10.averageText;
                            String currentText = null;
                            CharSequence text;
                            if (textView9 != null && (text = textView9.getText()) != null) {
                                currentText = text.toString();
                            }
                            String str5 = forecastUiBuildFuelStats.note;
                            // The average note is compared as text; a null view yields a null
                            // current text, and nothing is set in that case.
                            if (!Objects.equals(currentText, str5)) {
                                TextView textView10 = mainActivity10.averageText;
                                if (textView10 != null) {
                                    textView10.setText(str5);
                                }
                            }
                        }
                    }
                }
                // Screen 10 updates its measurements on every 160 ms tick with no throttle.
                if (((MainActivity) target).currentScreen == 10) {
                    ((MainActivity) target).updateMeasurements();
                }
                // Readiness is rebuilt at most once a second, and only while its view exists.
                if (((MainActivity) target).readinessView != null && SystemClock.elapsedRealtime() - ((MainActivity) target).lastRefreshTime > 1000) {
                    ((MainActivity) target).lastRefreshTime = SystemClock.elapsedRealtime();
                    Readiness readiness = ((MainActivity) target).buildReadiness();
                    TextView textView11 = ((MainActivity) target).readinessView;
                    String currentText2 = null;
                    CharSequence text2;
                    if (textView11 != null && (text2 = textView11.getText()) != null) {
                        currentText2 = text2.toString();
                    }
                    String str6 = readiness.text;
                    if (!Objects.equals(currentText2, str6)) {
                        TextView textView12 = ((MainActivity) target).readinessView;
                        if (textView12 != null) {
                            textView12.setText(str6);
                        }
                    }
                }
                MainActivity mainActivity13 = (MainActivity) target;
                // The assistant status is refreshed on every tick only inside settings section 12
                // of screen 4.
                if (mainActivity13.currentScreen == 4 && mainActivity13.settingsSection == 12) {
                    mainActivity13.refreshTelegramStatus();
                }
                // On screen 11 the odometer is checked at most every 10 seconds.
                if (((MainActivity) target).currentScreen == 11 && SystemClock.elapsedRealtime() - ((MainActivity) target).lastOdometerCheck > 10000) {
                    ((MainActivity) target).lastOdometerCheck = SystemClock.elapsedRealtime();
                    Double d4 = ((MainActivity) target).getOdometer();
                    // The comparison is on truncated whole numbers, so 12345.4 and 12345.9 both
                    // give 12345 and do not trigger a re-render, while 12346.0 does.
                    Integer numValueOf = d4 != null ? Integer.valueOf((int) d4.doubleValue()) : null;
                    Double d5 = ((MainActivity) target).shownOdometer;
                    if (!Objects.equals(numValueOf, d5 != null ? Integer.valueOf((int) d5.doubleValue()) : null)) {
                        ((MainActivity) target).renderPage();
                    }
                }
                MainActivity mainActivity14 = (MainActivity) target;
                if (mainActivity14.inFront) {
                    // The refresh loop continues only while inFront is set. Once it is
                    // cleared, the loop stops after this pass.
                    mainActivity14.handler.postDelayed(this, 160L);
                }
                return;
            }
            case 7:
                // Service tick; see checkAlerts, which reposts itself every 500 ms.
                checkAlerts();
                return;
            case 8: {
                int i6 = RadarActivity.NONE;
                RadarActivity radarActivity = (RadarActivity) target;
                // Redraws the radar display every second for as long as the handler runs it; this
                // branch has no stop condition.
                radarActivity.updateDisplay();
                radarActivity.handler.postDelayed(this, 1000L);
                return;
            }
            case 9: {
                int i7 = RadarSettingsActivity.DEFAULT_VALUE;
                RadarSettingsActivity radarSettingsActivity = (RadarSettingsActivity) target;
                // Refreshes the radar settings status every second with no stop condition.
                radarSettingsActivity.refreshStatus();
                radarSettingsActivity.handler.postDelayed(this, 1000L);
                return;
            }
            case 10: {
                TypedHolder typedHolder3 = VehicleProfiles.cache;
                RouteRecorder routeRecorder = (RouteRecorder) target;
                // Route recording continues only while both recordRoute and tripTracking are
                // enabled, each defaulting to true.
                if (VehicleProfiles.getPrefs(routeRecorder).getBoolean("recordRoute", true) && VehicleProfiles.getPrefs(routeRecorder).getBoolean("tripTracking", true)) {
                    String recordingLabel = RouteRecorder.recordingLabel;
                    // Location updates are started on every tick while the route counts as
                    // recently active.
                    if (RouteRecording.isRouteRecentlyActive()) {
                        routeRecorder.startLocationUpdates();
                        // The route is saved without the final flag once 5000 ms have passed since
                        // lastSaveTime; with the 10 s repost, that is normally every tick.
                        if (SystemClock.elapsedRealtime() - routeRecorder.lastSaveTime >= 5000) {
                            routeRecorder.saveRoute(false);
                        }
                        routeRecorder.handler.postDelayed(this, 10000L);
                        return;
                    }
                }
                // When either preference is off or the route is no longer active, the service
                // stops and the loop ends.
                routeRecorder.stopSelf();
                return;
            }
            case 11: {
                int i8 = SubscribeActivity.defaultCode;
                SubscribeActivity subscribeActivity = (SubscribeActivity) target;
                subscribeActivity.getClass();
                // The screen is rebuilt only during the grace period; the 30 s check itself
                // continues regardless.
                if (SubscribeActivity.isInGracePeriod()) {
                    subscribeActivity.rebuildScreen();
                }
                subscribeActivity.handler.postDelayed(this, 30000L);
                return;
            }
            case 12: {
                ActivityTracker activityTracker = (ActivityTracker) target;
                // Nothing is reposted once the context is null or no activity is active, so the
                // loop ends until restarted.
                Context context = activityTracker.context;
                // Work continues only while a context is set and at least one activity is active.
                // BackgroundTask2 kind 8 (support sync) runs on a new thread every 30 s.
                if (context != null && activityTracker.activeCount >= 1) {
                    new Thread(new BackgroundTask2(context, 8)).start();
                    activityTracker.handler.postDelayed(this, 30000L);
                    return;
                }
                return;
            }
            case 13:
                // While the service is running, a snapshot is saved every 2 seconds; clearing
                // running stops the loop on the next tick.
                if (((TelegramAssistantService) target).running) {
                    AssistantHelper.saveSnapshot((TelegramAssistantService) target, false);
                    ((TelegramAssistantService) target).handler.postDelayed(this, 2000L);
                    return;
                }
                return;
            case 14: {
                int i9 = TpmsActivity.DEFAULT_VALUE;
                TpmsActivity tpmsActivity = (TpmsActivity) target;
                // Rebuilds the whole UI every 5 seconds with no stop condition.
                tpmsActivity.buildUi();
                tpmsActivity.mainHandler.postDelayed(this, 5000L);
                return;
            }
            case 15:
                // Runs a wrapped Runnable, logging an Exception instead of letting it reach the
                // executing thread; Errors still propagate.
                try {
                    ((Runnable) target).run();
                    return;
                } catch (Exception e) {
                    Log.e("TransportRuntime.Executor", "Background execution failure.", e);
                    return;
                }
            case 16: {
                WorkScheduler workScheduler = (WorkScheduler) target;
                SyncGuard syncGuard = workScheduler.guard;
                // The work is a DispatchAction of kind 19 on the scheduler, executed inside the
                // store's critical section. The guard is cast to EventStore, so any other
                // SyncGuard type fails here.
                DispatchAction dispatchAction = new DispatchAction(19, workScheduler);
                EventStore eventStore = (EventStore) syncGuard;
                eventStore.runCriticalSection(dispatchAction);
                return;
            }
            case 17: {
                androidx.fragment.app.s_2 s_2Var = (androidx.fragment.app.s_2) target;
                // Forwards a dismiss event to the stored listener with the stored argument.
                s_2Var.b.onDismiss(s_2Var.j);
                return;
            }
            // Lets the fragment's postponed enter transition start.
            case 18:
                ((Fragment) target).startPostponedEnterTransition();
                return;
            case 19:
                ((L_2) target).h();
                throw null;
            case 20: {
                StateAwareView stateAwareView = (StateAwareView) target;
                // The pending change is cleared first, so a state change posted again during
                // drawableStateChanged is not lost.
                stateAwareView.pendingStateChange = null;
                stateAwareView.drawableStateChanged();
                return;
            }
            case 21: {
                Toolbar toolbar = (Toolbar) target;
                ActionMenuView actionMenuView = toolbar.mMenuView;
                // Shows the overflow menu only when both the menu view and its presenter exist;
                // otherwise it does nothing.
                if (actionMenuView != null) {
                    MenuPresenter menuPresenter = actionMenuView.mPresenter;
                    if (menuPresenter != null) {
                        menuPresenter.showOverflowMenu();
                        return;
                    }
                    return;
                }
                return;
            }
            // Hands processing to the client connection.
            case 22:
                ((ClientConnection) target).process();
                return;
            case 23: {
                // Disconnects the underlying API client with a message naming the client's class
                // and the sign-out reason.
                ApiClient apiClient = ((ClientConnection) ((ConnectionHolder) target).connection).client;
                apiClient.disconnect(apiClient.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            }
            // Reports a ConnectionOutcome with code 4 to the sign-in listener.
            case 24:
                ((SignInHandler) target).listener.onResult(new ConnectionOutcome(4));
                return;
            case 25:
                throw null;
            default: {
                Object connection = ((ConnectionHolder) target).connection;
                return;
            }
        }
    }

    /**
     * Main service tick. It handles route upkeep, timed fault scans, the periodic
     * missing-permission notice, trip updates, debounced live alarms, notification and widget
     * refresh, and wake-lock renewal, then reposts itself every 500 ms unconditionally.
     */
    private void checkAlerts() {
        long jElapsedRealtime2 = SystemClock.elapsedRealtime();
        ObdService obdService = (ObdService) target;
        // Route recording state is updated at most every 10 seconds.
        if (jElapsedRealtime2 - obdService.lastRouteCheck > 10000L) {
            obdService.lastRouteCheck = SystemClock.elapsedRealtime();
            String str7 = RouteRecorder.recordingLabel;
            RouteRecording.updateRouteRecording((ObdService) target);
        }
        ObdService obdService2 = (ObdService) target;
        TypedHolder typedHolder = VehicleProfiles.cache;
        SharedPreferences prefs2 = VehicleProfiles.getPrefs(obdService2);
        ObdSession obdSession2 = AppState.session;
        // Without a session that is idle and has readings, lastTimestamp is reset to 0, so the 30
        // s warm-up below starts over on the next connection.
        if (obdSession2 == null || !AppState.idle || ((Map) AppState.readingsByEcu).isEmpty()) {
            SpacedTextFormatter.lastTimestamp = 0L;
        } else {
            long jElapsedRealtime3 = SystemClock.elapsedRealtime();
            // The first tick with live readings records when readings began.
            if (SpacedTextFormatter.lastTimestamp == 0L) {
                SpacedTextFormatter.lastTimestamp = jElapsedRealtime3;
            }
            if (prefs2.getBoolean("faultWatch", false) && !AppState.faultScanPending) {
                // The configured minutes are clamped to 2..60 before converting. For example 90
                // becomes 60, giving 3600000 ms, and 1 becomes 2, giving 120000 ms.
                long interval = RangesKt.coerceIn(prefs2.getInt("faultWatchMinutes", 5), 2, 60) * 60000L;
                // No scan starts until 30 seconds after readings began.
                if (jElapsedRealtime3 - SpacedTextFormatter.lastTimestamp >= 30000L) {
                    long j5 = SpacedTextFormatter.firstTimestamp;
                    // The first scan runs once firstTimestamp is 0; later scans wait a full
                    // interval. firstTimestamp is not reset on disconnect, so timing carries over
                    // a reconnect.
                    if (j5 == 0L || jElapsedRealtime3 - j5 >= interval) {
                        SpacedTextFormatter.firstTimestamp = jElapsedRealtime3;
                        AppState.faultScanRequested = true;
                        AppState.faultScanPending = true;
                        AppState.faultsByEcu.clear();
                        // A scan sets both flags, clears previous faults for all ECUs and marks
                        // the session to read DTCs. faultScanPending then blocks new scans until
                        // other code clears it.
                        obdSession2.dtcReadPending = true;
                    }
                }
            }
        }
        ObdService obdService3 = (ObdService) target;
        // The permission notice is considered only while statusFlag is false, and at most every
        // 1800000 ms (30 minutes); the check time is stored even when nothing is shown.
        if (!AppState.statusFlag) {
            long jElapsedRealtime4 = SystemClock.elapsedRealtime();
            long j6 = MissingPermissions.lastCheckMillis;
            if (j6 == 0L || jElapsedRealtime4 - j6 >= 1800000L) {
                MissingPermissions.lastCheckMillis = jElapsedRealtime4;
                // Nothing is posted when all notices are muted, when nothing is missing, or when
                // notifications are disabled.
                if (!MissingPermissions.areAllMuted(obdService3)) {
                    String strDescribeMissing = MissingPermissions.describeMissing(obdService3);
                    if (strDescribeMissing != null) {
                        NotificationManager notificationManager = obdService3.getSystemService(NotificationManager.class);
                        if (notificationManager != null && notificationManager.areNotificationsEnabled()) {
                            boolean z6 = Translator.translationEnabled;
                            String strTranslate = Translator.translationEnabled ? "Missing permissions" : "أذونات ناقصة";
                            // Creating an existing channel again is harmless on Android, so the
                            // channel is recreated on each notice.
                            notificationManager.createNotificationChannel(new NotificationChannel("permissions-v1", strTranslate, 3));
                            // The same id 4001 is used as the PendingIntent request code and the
                            // notification id, so a new notice replaces the previous one.
                            PendingIntent activity = PendingIntent.getActivity(obdService3, 4001, new Intent(obdService3, MainActivity.class).putExtra("openPermissions", true).addFlags(603979776), 201326592);
                            try {
                                // Failures from notify are ignored; the next attempt is 30 minutes
                                // later, since the check time was already stored.
                                notificationManager.notify(4001, new Notification.Builder(obdService3, "permissions-v1").setSmallIcon(R.drawable.ic_notification).setContentTitle(Translator.translationEnabled ? "CarMate needs permissions" : "CarMate يحتاج أذونات").setContentText(strDescribeMissing).setStyle(new Notification.BigTextStyle().bigText(strDescribeMissing)).setContentIntent(activity).setAutoCancel(true).build());
                            } catch (Exception unused2) {
                            }
                        }
                    }
                }
            }
        }
        TypedHolder typedHolder2 = VehicleProfiles.cache;
        // The rest of the tick needs both a live session and a profile for the current profile id.
        JSONObject profile = VehicleProfiles.getVehicleProfile((ObdService) target, AppState.profileId);
        ObdSession obdSession3 = AppState.session;
        if (obdSession3 != null && profile != null) {
            // The trip is updated only while the session is polling.
            if (obdSession3.polling) {
                String str8 = TripRecorder.activeTripId;
                TripRecorder.updateTrip((ObdService) target);
            }
            ObdSession obdSession4 = AppState.session;
            // Alarm evaluation uses the service's gauge list filtered to alarm-enabled entries,
            // with no uuid de-duplication here.
            if (obdSession4 != null && obdSession4.polling) {
                Object ecuList = ((ObdService) target).ecuList;
                ArrayList arrayList3 = new ArrayList();
                for (Object obj6 : (Iterable) ecuList) {
                    if (((GaugeConfig) obj6).alarmEnabled) {
                        arrayList3.add(obj6);
                    }
                }
                ObdService obdService4 = (ObdService) target;
                Iterator it4 = arrayList3.iterator();
                while (it4.hasNext()) {
                    GaugeConfig gaugeConfig2 = (GaugeConfig) it4.next();
                    LinkedHashMap cooldownUntil = CoolingDownRegistry.cooldownUntil;
                    if (!CoolingDownRegistry.isCoolingDown(gaugeConfig2.uuid, SystemClock.elapsedRealtime())) {
                        Set supportedUnits = ValueResolver.SUPPORTED_UNITS;
                        // Gauges in cooldown are skipped; otherwise the reading is resolved for
                        // the gauge's pid and ECU with a default argument of 4.
                        PickedReading pickedReadingResolveWithDefault = ValueResolver.resolveWithDefault(gaugeConfig2.pid, 4, gaugeConfig2.ecu);
                        Reading reading2 = pickedReadingResolveWithDefault != null ? pickedReadingResolveWithDefault.reading : null;
                        if (reading2 != null) {
                            ConcurrentHashMap lastSeen = ResponseTimer.lastSeen;
                            // Readings outside ResponseTimer's window of 12 for the pid are
                            // treated as missing, so stale data cannot raise an alarm.
                            if (!ResponseTimer.isWithinWindowAt(gaugeConfig2.pid, 12, reading2.timestamp, 0L)) {
                                reading2 = null;
                            }
                        }
                        ArrayList sensors = SensorTable.sensors;
                        SensorSpec sensorSpecFind2 = SensorTable.find(gaugeConfig2.pid);
                        Double dValueOf;
                        if (reading2 != null) {
                            double value = reading2.value;
                            dValueOf = value;
                            Regex regex = ExhaustPatterns.exhaustPattern;
                            String str10;
                            // Missing sensor key or name becomes an empty string, so the text
                            // tested against the exhaust pattern is never null.
                            if (sensorSpecFind2 == null || (str10 = sensorSpecFind2.key) == null) {
                                str10 = "";
                            }
                            String str11;
                            if (sensorSpecFind2 == null || (str11 = sensorSpecFind2.name) == null) {
                                str11 = "";
                            }
                            String strP = Concat.concat(str10, " ", str11);
                            String str12 = sensorSpecFind2 != null ? sensorSpecFind2.unit : null;
                            String trimmedUnit = str12 != null ? StringUtils.trim(str12).toString() : null;
                            // temperature sensors: drop implausible values unless the sensor is an exhaust one
                            if (CollectionsKt.contains(ExhaustPatterns.temperatureUnits, trimmedUnit) && (value < -45.0d || !(value <= 150.0d) && !ExhaustPatterns.exhaustPattern.containsMatchIn(strP))) {
                                dValueOf = null;
                            }
                        } else {
                            dValueOf = null;
                        }
                        long jElapsedRealtime5 = SystemClock.elapsedRealtime();
                        Regex exhaustPattern = ExhaustPatterns.exhaustPattern;
                        String str9 = gaugeConfig2.uuid;
                        // The connection manager's evaluator returns a side for this gauge, and
                        // only that result starts a pending alert below.
                        int iC2 = obdService4.connectionManager.evaluate(gaugeConfig2, dValueOf, jElapsedRealtime5);
                        int i4 = 0;
                        // The local side is -1 below alarmLow, otherwise +1 above alarmHigh,
                        // otherwise 0; a null value always gives 0.
                        if (dValueOf != null) {
                            if (gaugeConfig2.alarmLow != null) {
                                double dDoubleValue = dValueOf.doubleValue();
                                Double d6 = gaugeConfig2.alarmLow;
                                Objects.requireNonNull(d6);
                                if (dDoubleValue < d6.doubleValue()) {
                                    i4 = -1;
                                }
                            }
                            if (i4 == 0 && gaugeConfig2.alarmHigh != null) {
                                double dDoubleValue2 = dValueOf.doubleValue();
                                Double d7 = gaugeConfig2.alarmHigh;
                                Objects.requireNonNull(d7);
                                i4 = dDoubleValue2 > d7.doubleValue() ? 1 : 0;
                            }
                        }
                        LinkedHashMap linkedHashMap4 = ExhaustPatterns.cache;
                        // A new pending entry stamped now is stored only when the evaluator
                        // reports a side and no entry exists with that side, so an existing
                        // pending start time is kept.
                        if (iC2 != 0) {
                            PendingRequest pendingRequest = (PendingRequest) linkedHashMap4.get(str9);
                            if (pendingRequest == null || pendingRequest.side != iC2) {
                                linkedHashMap4.put(str9, new PendingRequest(jElapsedRealtime5, iC2));
                            }
                        }
                        // an alert fires only once the same side has held for three seconds
                        PendingRequest pendingRequest2 = (PendingRequest) linkedHashMap4.get(str9);
                        // Example: an evaluator side of 1 at t=0 stores pending(0,1). Ticks at
                        // t=500..2500 with the value still above high give 0. At t=3000 the entry
                        // is removed and side 1 fires. A value back in range at t=1500 gives a
                        // local side of 0, which removes the entry.
                        if (pendingRequest2 != null) {
                            int i5 = pendingRequest2.side;
                            if (i4 != i5) {
                                linkedHashMap4.remove(str9);
                                i4 = 0;
                            } else if (jElapsedRealtime5 - pendingRequest2.since >= 3000) {
                                linkedHashMap4.remove(str9);
                                i4 = i5;
                            } else {
                                i4 = 0;
                            }
                        } else {
                            i4 = 0;
                        }
                        Double dA = TemperatureRules.findValue(31);
                        Double dA2 = TemperatureRules.findValue(5);
                        // Even a debounced side is enqueued only when isCelsiusRange returns false
                        // for that side, the sensor unit and the two values read with
                        // findValue(31) and findValue(5).
                        if (i4 != 0 && dValueOf != null && !TemperatureRules.isCelsiusRange(i4, sensorSpecFind2 != null ? sensorSpecFind2.unit : null, dA, dA2)) {
                            Handler handler = AlertManager.handler;
                            String strOptString2 = profile.optString("name");
                            AlertManager.enqueue(obdService4, gaugeConfig2, i4, strOptString2, profile.optBoolean("audio", true), false);
                        }
                    }
                }
            }
            long jElapsedRealtime6 = SystemClock.elapsedRealtime();
            ObdService obdService5 = (ObdService) target;
            // The service notification and all widgets are refreshed at most every 3 seconds.
            if (jElapsedRealtime6 - obdService5.lastNotificationUpdate > 3000L) {
                NotificationHelper.updateServiceNotification(obdService5);
                int widgetId = AutoLinkWidget.DEFAULT_VALUE;
                WidgetRenderer.updateAllWidgets((ObdService) target);
                ((ObdService) target).lastNotificationUpdate = SystemClock.elapsedRealtime();
            }
            PowerManager.WakeLock wakeLock = ((ObdService) target).wakeLock;
            // The 1200 ms window each minute is wider than the 500 ms tick, so a tick normally
            // falls inside it once a minute and renews the held wake lock with a 120 s timeout
            // before the previous one lapses.
            if (wakeLock != null && wakeLock.isHeld() && SystemClock.elapsedRealtime() % 60000 < 1200L) {
                PowerManager.WakeLock wakeLock2 = ((ObdService) target).wakeLock;
                if (wakeLock2 != null) {
                    wakeLock2.acquire(120000L);
                }
            }
        }
        // Maintenance notifications are synced on every tick, even without a session; the repost
        // that follows always runs.
        AssistantHelper.deliveryStore.syncMaintenanceNotifications((ObdService) target, false);
        ((ObdService) target).mainHandler.postDelayed(this, 500L);
    }
}
