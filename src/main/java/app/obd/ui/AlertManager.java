package app.obd.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.meldarel.obd.AlertActionReceiver;
import com.meldarel.obd.R;

import app.core.NotificationHelper;
import app.update.BackgroundTask;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;

/**
 * مايسترو ذكي لإظهار رسائل التنبيه المنبثقة مع مراعاة التبريد.
 */
public abstract class AlertManager {

    /**
     * All queue work and every delayed retry run on the main thread, so the static fields below
     * need no locking; reset() clears every callback posted here.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Keyed by gauge uuid in insertion order. A put on a key that is already queued replaces the
     * item but keeps its place, and at most 12 distinct gauges wait.
     */
    public static final LinkedHashMap<String, CarItem> pendingAlerts = new LinkedHashMap<>();
    public static String activeGaugeId = null;
    public static AlertSoundPlayer activePopup = null;

    /**
     * A single shared instance lets showNextAlert remove it before reposting, so at most one 500
     * ms retry of this kind is ever pending.
     */
    public static final ActionTask2 advanceRunnable = new ActionTask2(1);

    /**
     * Also cancels the 10 s task and any 500 ms retries posted by dismissActive or showNextAlert.
     */
    public static void reset() {
        handler.removeCallbacksAndMessages(null);
        pendingAlerts.clear();
        activeGaugeId = null;
        AlertSoundPlayer popup = activePopup;
        if (popup != null) {
            popup.stop();
        }
        activePopup = null;
        VoiceAnnouncer.stop();
    }

    public static void enqueue(Context c, GaugeConfig model, int side, String car, boolean audio, boolean demo) {
        // A gauge that is on screen or cooling down is dropped, not queued.
        if (CoolingDownRegistry.isCoolingDown(model.uuid, SystemClock.elapsedRealtime()) || Intrinsics.areEqual(activeGaugeId, model.uuid)) {
            return;
        }
        // A full queue still accepts a newer item for a gauge already queued. That resets its
        // enqueue time, which the two-minute age check later uses.
        if (pendingAlerts.size() < 12 || pendingAlerts.containsKey(model.uuid)) {
            String uuid = model.uuid;
            Context applicationContext = c.getApplicationContext();
            pendingAlerts.put(uuid, new CarItem(applicationContext, GaugeConfig.copy(model), side, car, audio, demo, SystemClock.elapsedRealtime()));
        }
        showNextAlert();
    }

    public static void dismissActive() {
        // wait until the voice announcer has finished speaking
        if (VoiceAnnouncer.busy) {
            // Each retry posts a new task that removeCallbacks(advanceRunnable) does not cancel;
            // only reset() clears it.
            handler.postDelayed(new ActionTask2(3), 500L);
            return;
        }
        AlertSoundPlayer alertSoundPlayer = activePopup;
        if (alertSoundPlayer != null) {
            alertSoundPlayer.stop();
        }
        activePopup = null;
        activeGaugeId = null;
        showNextAlert();
    }

    /**
     * Does not clear activeGaugeId or advance the queue.
     */
    public static void removeAlert(String id) {
        pendingAlerts.remove(id);
        if (Intrinsics.areEqual(activeGaugeId, id)) {
            AlertSoundPlayer alertSoundPlayer = activePopup;
            if (alertSoundPlayer != null) {
                alertSoundPlayer.stop();
            }
            VoiceAnnouncer.stop();
            OverlayAlert.dismissOverlay();
        }
    }

    /**
     * Shows at most one alert at a time. Every rejected item is already removed from the queue
     * before the recursive call, so recursion ends after at most one call per queued item.
     */
    public static void showNextAlert() {
        Double value;
        GaugeConfig model;
        if (activeGaugeId != null || pendingAlerts.isEmpty()) {
            return;
        }
        if (VoiceAnnouncer.busy) {
            handler.removeCallbacks(advanceRunnable);
            handler.postDelayed(advanceRunnable, 500L);
            return;
        }
        // The item leaves the queue before it is checked, so an item that fails any check below is
        // discarded, not retried.
        CarItem item = pendingAlerts.remove(CollectionsKt.first(pendingAlerts.keySet()));
        if (item == null) {
            return;
        }
        Context context = item.context;
        boolean demo = item.demo;
        if (demo) {
            if (!VehicleProfiles.getPrefs(context).getBoolean("demo", false)) {
                showNextAlert();
                return;
            }
            JSONObject demoProfile = VehicleProfiles.getActiveProfile(context);
            if (demoProfile == null || !demoProfile.optBoolean("demoAlerts")) {
                showNextAlert();
                return;
            }
        }
        JSONObject profile = VehicleProfiles.getActiveProfile(context);
        model = null;
        if (profile != null) {
            // look up the current configuration of the queued gauge
            Iterator<GaugeConfig> it = VehicleProfiles.parseGauges(profile).iterator();
            while (it.hasNext()) {
                GaugeConfig candidate = it.next();
                if (Intrinsics.areEqual(candidate.uuid, item.model.uuid)) {
                    model = candidate;
                    break;
                }
            }
        }
        // Uses the configuration read now, not the snapshot taken at enqueue time, so a gauge that
        // was deleted or disarmed meanwhile is dropped.
        if (model == null || !model.alarmEnabled) {
            showNextAlert();
            return;
        }
        int pid = model.pid;
        if (demo) {
            value = PidValueSimulator.simulateValue(pid, SystemClock.elapsedRealtime() / 1000.0d);
        } else {
            PickedReading picked = ValueResolver.resolveWithDefault(pid, 4, model.ecu);
            if (picked != null) {
                Reading reading = picked.reading;
                // A reading that is not fresh counts as no reading, and the item is dropped.
                if (!ResponseTimer.isWithinWindowAt(model.pid, 12, reading.timestamp, 0L)) {
                    reading = null;
                }
                value = reading != null ? reading.value : null;
            } else {
                value = null;
            }
        }
        if (value == null) {
            showNextAlert();
            return;
        }
        int side = item.side;
        // side < 0 means a low alarm. The threshold is checked again at show time. A NaN value
        // fails both comparisons, so it is dropped.
        if (side < 0) {
            Number low = model.alarmLow;
            if (low == null) {
                showNextAlert();
                return;
            } else if (!(value < low.doubleValue())) {
                showNextAlert();
                return;
            }
        } else {
            Number high = model.alarmHigh;
            if (high == null) {
                showNextAlert();
                return;
            } else if (!(value > high.doubleValue())) {
                showNextAlert();
                return;
            }
        }
        // skip alerts that are cooling down or have waited in the queue for more than two minutes
        if (CoolingDownRegistry.isCoolingDown(model.uuid, SystemClock.elapsedRealtime()) || SystemClock.elapsedRealtime() - item.at > 120000) {
            showNextAlert();
            return;
        }
        // Set before anything is shown, so enqueue ignores this gauge while its alert is active.
        activeGaugeId = model.uuid;
        AlertSoundPlayer player = new AlertSoundPlayer(context);
        activePopup = player;
        if (item.audio) {
            player.play(side < 0 ? model.lowSound : model.highSound, false);
        }
        if (VehicleProfiles.getPrefs(context).getBoolean("popupAlerts", true)) {
            String car = item.car;
            NotificationHelper.createNotificationChannels(context);
            String prefix = demo ? Translator.translate("تجريبي").concat(" \u2022 ") : "";
            String label = Translator.translateNullable(model.title);
            if (label == null) {
                label = SensorTable.describe(pid);
            }
            String title = prefix + Translator.translate(label);
            Object limit;
            if (side < 0) {
                limit = model.alarmLow;
            } else {
                limit = model.alarmHigh;
            }
            String direction = Translator.translate(side < 0 ? "أقل من الحد الأدنى" : "أعلى من الحد الأعلى");
            String readingLabel = Translator.translate("القراءة");
            String limitLabel = Translator.translate("الحد");
            SensorSpec spec = SensorTable.find(pid);
            String unit = spec != null ? spec.unit : null;
            if (unit == null) {
                unit = "";
            }
            // Locale.US keeps a dot as the decimal separator; for example 13.46 and "V" give "13.5
            // V".
            String formatted = String.format(Locale.US, "%.1f %s", Arrays.copyOf(new Object[]{value, unit}, 2));
            // U+2066 and U+2069 isolate the number and unit as left-to-right text inside
            // right-to-left lines. A missing limit shows as an em dash.
            String body = direction + "\n" + readingLabel + ": \u2066" + formatted + "\u2069 \u2022 " + limitLabel + ": \u2066" + (limit == null ? "\u2014" : limit) + "\u2069";
            // If the overlay is suppressed, showOverlay is never called and overlayShown is false.
            boolean overlayShown = !AppState.statusFlag && OverlayAlert.showOverlay(context, "\u26a0 " + title + " \u2022 " + car, body, model.uuid, pid);

            if (NotificationHelper.areNotificationsAllowed(context)) {
                // 201326592 is FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT. The per-gauge data URI keeps
                // intents distinct even when two uuid hashes collide.
                PendingIntent broadcast = PendingIntent.getBroadcast(context, model.uuid.hashCode(), new Intent(context, AlertActionReceiver.class).setData(Uri.parse("autolink://mute/" + Uri.encode(model.uuid))).putExtra("gaugeId", model.uuid), 201326592);
                // When the overlay is already shown, the notification goes to a separate channel.
                // Visibility 0 is VISIBILITY_PRIVATE.
                Notification notification = new Notification.Builder(context, overlayShown ? "threshold-overlay-log-v1" : "threshold-alerts-v2").setSmallIcon(R.drawable.ic_stat_alert).setContentTitle("\u26a0 " + title).setSubText(car).setContentText(body).setStyle(new Notification.BigTextStyle().bigText(body)).setContentIntent(GaugeIntents.pendingActivity(context, model.uuid.hashCode(), GaugeIntents.focusIntent(pid, context, model.uuid))).setAutoCancel(true).setTimeoutAfter(8000L).setColor(Color.rgb(255, 75, 100)).setCategory("alarm").setVisibility(0).addAction(new Notification.Action.Builder(null, Translator.translate("كتم 60 ثانية"), broadcast).build()).build();
                // The id always falls between 1000 and 268436455; a hash of -1 gives 0x0fffffff +
                // 1000 = 268436455.
                context.getSystemService(NotificationManager.class).notify((model.uuid.hashCode() & 0xfffffff) + 1000, notification);
            }
        }
        if (model.spokenAlert) {
            // When a sound plays, speech starts 1.4 s later.
            handler.postDelayed(new BackgroundTask(model, 1, item), item.audio ? 1400L : 0L);
        }
        handler.postDelayed(new ActionTask2(2), 10000L);
    }
}
