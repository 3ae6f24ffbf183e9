package app.obd.ui;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;
import org.json.JSONArray;
import org.json.JSONObject;

import app.core.PreferencesCommitter;
import app.core.RoutePreviewRenderer;
import app.core.RouteStore;
import app.core.TelegramApi;
import app.update.BackgroundTask;
import com.meldarel.obd.TripDeliveryJob;

/**
 * Queue of trip reports for the linked Telegram chat. Reports wait in the "trip-delivery"
 * preferences until Telegram accepts them; a failed delivery is retried by TripDeliveryJob.
 * Only the chat id is queued; the bot token is read from the secret store when sending.
 */
public final class TripReportSender {
    public static final TripReportSender INSTANCE = new TripReportSender();
    public static final TripReportSender instance = INSTANCE;
    /** A delivery run is in progress (BackgroundTask kind 17 clears it). */
    public static final AtomicBoolean running = new AtomicBoolean(false);
    private static final int RETRY_JOB_ID = 2302;
    private static final int MAX_QUEUE = 50;

    private TripReportSender() {
    }

    public static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences("trip-delivery", 0);
    }

    public static boolean isEnabled(Context c) {
        return prefs(c).getBoolean("enabled", false);
    }

    public static void setStatus(Context c, String status) {
        prefs(c).edit().putString("status", status).putLong("statusAt", System.currentTimeMillis()).apply();
    }

    public final synchronized void setEnabled(Context c, boolean enabled) {
        prefs(c).edit().putBoolean("enabled", enabled).apply();
        if (!enabled) {
            JobScheduler scheduler = c.getSystemService(JobScheduler.class);
            if (scheduler != null) {
                scheduler.cancel(RETRY_JOB_ID);
            }
        }
    }

    public final synchronized void clearQueue(Context c) {
        prefs(c).edit().remove("queue").remove("status").apply();
        c.getSystemService(JobScheduler.class).cancel(RETRY_JOB_ID);
    }

    private static JSONArray queue(Context c) {
        try {
            return new JSONArray(prefs(c).getString("queue", "[]"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    /** Queues a report for the chat of config (token, chat id) and starts a delivery run. */
    public final void enqueue(Context c, String id, String text, Pair config, String tripId, boolean preview) {
        try {
            synchronized (this) {
                JSONArray old = queue(c);
                JSONArray kept = new JSONArray();
                for (int i = Math.max(0, old.length() - (MAX_QUEUE - 1)); i < old.length(); i++) {
                    JSONObject item = old.optJSONObject(i);
                    if (item != null && !id.equals(item.optString("id"))) {
                        kept.put(item);
                    }
                }
                kept.put(new JSONObject().put("id", id).put("text", text).put("chat", (String) config.getSecond()).put("trip", tripId)
                        .put("preview", preview).put("at", System.currentTimeMillis()));
                PreferencesCommitter.commitOrThrow(prefs(c).edit().putString("queue", kept.toString()));
            }
        } catch (Exception e) {
            setStatus(c, Translator.translationEnabled ? "Could not queue the report; check storage" : "تعذر حفظ التقرير في قائمة الإرسال؛ راجع المساحة");
            return;
        }
        setStatus(c, Translator.translationEnabled ? "Report queued for Telegram" : "التقرير في قائمة الإرسال إلى تليجرام");
        flush(this, c, false, null, 4);
    }

    /**
     * Sends the queued reports in order. Returns true when the queue is empty afterwards; a report
     * that Telegram refuses for good (bad request, chat or token) is dropped with a status; a
     * temporary failure throws IOException and keeps it.
     */
    public final boolean sendPending(Context c) throws Exception {
        Pair config = AssistantHelper.telegram.loadConfig(c);
        if (config == null) {
            setStatus(c, Translator.translationEnabled ? "Configure Telegram first; reports stay queued" : "أكمل ربط تليجرام؛ التقارير محفوظة في القائمة");
            return false;
        }
        while (true) {
            JSONObject item;
            synchronized (this) {
                JSONArray pending = queue(c);
                item = pending.length() > 0 ? pending.optJSONObject(0) : null;
            }
            if (item == null) {
                return true;
            }
            String chat = item.optString("chat");
            // The text goes first, then the route's map preview when the report asks for one; a
            // sent text is marked in the queue, so a retry sends only the photo.
            StageTracker stages = new StageTracker(item.optBoolean("messageSent"), false, item.optBoolean("preview"));
            TelegramReply result = new TelegramReply(200, true);
            while (result.ok && !stages.currentStage().equals("done")) {
                String stage = stages.currentStage();
                if (stage.equals("message")) {
                    result = TelegramApi.parseSendResult(TelegramApi.callApi((String) config.getFirst(), "sendMessage",
                            new JSONObject().put("chat_id", chat.equals(config.getSecond()) ? chat : config.getSecond()).put("text", item.optString("text"))
                                    .put("link_preview_options", new JSONObject().put("is_disabled", !item.optBoolean("preview"))), 20000));
                } else {
                    File image = null;
                    try {
                        image = RoutePreviewRenderer.renderRoutePreview(c, item.optString("trip"), RouteStore.loadRoute(c, item.optString("trip")));
                    } catch (IllegalArgumentException e) {
                        // no route points left: the report goes without its preview
                    }
                    if (image != null) {
                        result = TelegramApi.parseSendResult(TelegramApi.sendPhoto((String) config.getFirst(), (String) config.getSecond(), image, 60000));
                        image.delete();
                    }
                }
                if (result.ok) {
                    stages.completeStage(stage);
                    if (stage.equals("message") && stages.photoRequired) {
                        markMessageSent(c, item.optString("id"));
                    }
                }
            }
            if (!result.ok && (result.code == 429 || result.code >= 500 || result.code == 0)) {
                throw new IOException("Telegram " + result.code);
            }
            synchronized (this) {
                JSONArray pending = queue(c);
                JSONArray rest = new JSONArray();
                for (int i = 0; i < pending.length(); i++) {
                    JSONObject other = pending.optJSONObject(i);
                    if (other != null && !other.optString("id").equals(item.optString("id"))) {
                        rest.put(other);
                    }
                }
                PreferencesCommitter.commitOrThrow(prefs(c).edit().putString("queue", rest.toString()));
            }
            if (result.ok) {
                setStatus(c, (Translator.translationEnabled ? "Last report sent " : "آخر تقرير أُرسل ") + AssistantHelper.formatTimestamp(System.currentTimeMillis()));
            } else {
                setStatus(c, Translator.translationEnabled ? "Telegram refused a report (" + result.code + "); check the bot and chat" : "رفض تليجرام تقريرًا (" + result.code + ")؛ راجع البوت والمحادثة");
            }
        }
    }

    private synchronized void markMessageSent(Context c, String id) throws Exception {
        JSONArray pending = queue(c);
        for (int i = 0; i < pending.length(); i++) {
            JSONObject item = pending.optJSONObject(i);
            if (item != null && id.equals(item.optString("id"))) {
                item.put("messageSent", true);
            }
        }
        PreferencesCommitter.commitOrThrow(prefs(c).edit().putString("queue", pending.toString()));
    }

    /** Asks TripDeliveryJob to try again after delayMs, once a network is available. */
    public final void scheduleRetry(Context c, long delayMs) {
        JobScheduler scheduler = c.getSystemService(JobScheduler.class);
        if (scheduler != null) {
            scheduler.schedule(new JobInfo.Builder(RETRY_JOB_ID, new ComponentName(c, TripDeliveryJob.class))
                    .setMinimumLatency(delayMs).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build());
        }
    }

    /**
     * Starts one delivery run on its own thread unless one is running; callback gets whether the
     * queue was handled. Reports are sent while delivery is enabled, or when force asks for it.
     * mask is Kotlin's default-argument mask (bit 1: force false, bit 2: no callback).
     */
    public static void flush(TripReportSender sender, Context c, boolean force, callbacks.Transform callback, int mask) {
        boolean forced = (mask & 2) == 0 && force;
        callbacks.Transform done = (mask & 4) == 0 ? callback : null;
        Context app = c.getApplicationContext();
        if (!forced && !isEnabled(app) || !running.compareAndSet(false, true)) {
            if (done != null) {
                done.apply(false);
            }
            return;
        }
        new Thread(new BackgroundTask(app, done), "CarMate-TripReports").start();
    }

    public static void flush$default(TripReportSender sender, Context c, boolean force, callbacks.Transform callback, int mask) {
        flush(sender, c, force, callback, mask);
    }
}
