/*
 * Runs a foreground Android service that long-polls the Telegram Bot API for messages from one
 * owner's private chat and answers each with vehicle readings built on the main thread. A
 * background thread runs pollLoop, which delivers any stored reply first, then fetches updates
 * from a per-binding offset. Each accepted message becomes a "pending" JSON record committed to
 * SharedPreferences before deliverPending sends it, so a crash or failed send keeps the reply for
 * retry. The binding and epoch strings in preferences, checked through isCurrentBinding, end the
 * loop and drop in-flight work whenever the assistant is rebound or restarted.
 */
package com.meldarel.obd;

import app.core.CommandParser;
import app.core.GeoPointChecks;
import app.core.PairUtil;
import app.core.PreferencesCommitter;
import app.core.TelegramApi;
import app.obd.tasks.DispatchTask;
import app.obd.ui.ActionTask;
import app.obd.ui.AssistantAnswer;
import app.obd.ui.AssistantQuery;
import app.obd.ui.BackgroundTask2;
import app.obd.ui.BotEntry;
import app.obd.ui.ObdMenu;
import app.obd.ui.ProfileRepository;
import app.obd.ui.RequestException;
import app.obd.ui.RoutePoint;
import app.obd.ui.TelegramReply;
import app.obd.ui.SensorSpec;
import app.obd.ui.SensorTable;
import app.obd.ui.ServiceController;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.TaskRunnable;
import app.obd.ui.Translator;
import app.obd.ui.AssistantBatch;
import app.obd.ui.VehicleProfiles;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;


import j1.j_2;
import j1.k_2;
import j1.t_2;
import j1.y_2;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


import util.MathUtils;


/**
 * Service whose state is shared between the main thread and the polling thread; running is
 * volatile so a change made in onDestroy is seen by the loop.
 */
public final class TelegramAssistantService extends Service {
    public static final int DEFAULT_STATE = 0;
    /**
     * Main-thread handler used both for the periodic status task and by runOnMainThread to reach
     * state owned by the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set true in onStartCommand before the poll thread starts and false in onDestroy; it guards
     * against starting a second poll thread and ends the polling loop.
     */
    public volatile boolean running;
    public Thread pollThread;
    /**
     * Posted to the main handler when polling starts; removeCallbacksAndMessages in onDestroy
     * cancels it.
     */
    public final DispatchTask statusUpdater = new DispatchTask(13, this);
    /**
     * Preference key for the next Telegram update offset, "offset-" plus the binding, so each bot
     * binding resumes from its own offset.
     */
    public String offsetKey = "";
    /**
     * Wall-clock time in ms before which the loop neither polls nor sends; set by HTTP error
     * backoff and by failed replies.
     */
    public long retryAt = 0L;
    /**
     * Wall-clock time of the last queued reply, used to space replies at least 1.5 s apart; 0
     * means none yet.
     */
    public long lastMessageAt = 0L;
    /**
     * Consecutive failed getUpdates calls; reset to 0 on the first 200 response and used as the
     * backoff exponent.
     */
    public int failCount = 0;
    /**
     * Epoch read from preferences when polling starts; if the stored epoch later differs, this
     * instance treats itself as stale.
     */
    public String epoch = "";
    /**
     * Created lazily for the first message and kept not reference-counted, so one release clears
     * any number of acquires.
     */
    public PowerManager.WakeLock wakeLock;

    /**
     * Publishes this instance through ServiceController.assistantService; isCurrentBinding only
     * passes while that static still points to this object.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        ServiceController.assistantService = this;
    }

    /**
     * Each start is rebuilt from preferences: an explicit stop or a disabled or unauthorised
     * assistant stops the service and returns 2, while a started foreground notification returns
     * 1. A repeated start only refreshes the notification, because the running flag stops a second
     * poll thread from being created.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // The "stop" action comes from the notification's stop button (PendingIntent request 2002)
        // and goes through ServiceController instead of only calling stopSelf.
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "stop")) {
            ServiceController.stopAssistant(this);
            return 2;
        }
        // Both the enable switch and access rights are needed; the polling loop rechecks the same
        // pair on every pass.
        if (!ServiceController.isAssistantEnabled(this) || !ServiceController.hasAssistantAccess(this)) {
            stopSelf();
            return 2;
        }
        try {
            String name;
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (Translator.translationEnabled) {
                name = "Telegram assistant";
            } else {
                name = "مساعد تليجرام";
            }
            // The channel is created on every start with low importance; the title follows
            // Translator.translationEnabled, while reply texts follow the profile's "english"
            // preference.
            manager.createNotificationChannel(new NotificationChannel("telegram-assistant-v1",
                name, NotificationManager.IMPORTANCE_LOW));
            // Tapping the notification opens AssistantSettingsActivity; request codes 2001 and
            // 2002 keep the two PendingIntents distinct.
            PendingIntent openIntent = PendingIntent.getActivity(this, 2001,
                    new Intent(this, AssistantSettingsActivity.class), 201326592);
            PendingIntent stopIntent = PendingIntent.getService(this, 2002,
                    new Intent(this, TelegramAssistantService.class).setAction("stop"),
                    201326592);
            Notification.Builder builder = new Notification.Builder(this,
                    "telegram-assistant-v1").setSmallIcon(R.drawable.ic_notification).setContentTitle(
                    "CarMate • " + (Translator.translationEnabled ? "Telegram assistant" : "مساعد تليجرام")
            ).setContentText(
                    Translator.translationEnabled ? "Listening to approved private owner questions" : "بانتظار أسئلة الحساب الخاص المسموح له"
            ).setContentIntent(openIntent).setOngoing(true).setVisibility(
                    Notification.VISIBILITY_PRIVATE
            );
            String label;
            if (Translator.translationEnabled) {
                label = "Stop assistant";
            } else {
                label = "إيقاف المساعد";
            }
            Notification.Action stopAction = new Notification.Action.Builder(null, label,
                    stopIntent).build();
            // Promotes the service to the foreground with notification id 2001 and a stop action;
            // the private visibility hides the content on a locked screen.
            startForeground(2001, builder.addAction(stopAction).build());
        } catch (Exception ignored) {
            // Any failure building or posting the notification leaves a status message for the
            // settings screen and stops the service without starting polling.
            setStatus("تعذر بدء إشعار المساعد؛ افتح التطبيق وراجع أذونات الخلفية",
                    "Cannot start assistant notification; open the app and check background permissions");
            stopSelf();
            return 2;
        }
        // Only the first successful start launches polling; the epoch is captured first so the
        // thread compares against the value in force when it began.
        if (!this.running) {
            SharedPreferences preferences = ServiceController.openAssistantPrefs(this);
            String existingEpoch = preferences.getString("epoch", "");
            this.epoch = existingEpoch != null ? existingEpoch : "";
            this.running = true;
            this.handler.post(this.statusUpdater);
            // The polling work runs on a dedicated named thread so the blocking HTTP calls and
            // sleeps stay off the main looper.
            Thread thread = new Thread(new BackgroundTask2(13, this),
                "CarMate-Telegram");
            thread.start();
            this.pollThread = thread;
        }
        return 1;
    }

    /**
     * Teardown order matters: clearing running and the static reference first makes
     * isCurrentBinding fail at once, then the open HTTP connection is disconnected and the thread
     * interrupted to cut short a blocking poll or sleep.
     */
    @Override
    public final void onDestroy() {
        this.running = false;
        // Cleared only if it still refers to this instance, so a newer service that already
        // registered itself is not unregistered.
        if (ServiceController.assistantService == this) {
            ServiceController.assistantService = null;
        }
        // Disconnecting the shared TelegramApi connection makes a pending long-poll request fail
        // at once rather than waiting for its timeout.
        HttpURLConnection activeConnection = TelegramApi.activeConnection;
        if (activeConnection != null) {
            activeConnection.disconnect();
        }
        Thread thread = this.pollThread;
        if (thread != null) {
            thread.interrupt();
        }
        // Passing null removes every queued callback and message, including the recurring status
        // updater and any pending runOnMainThread task.
        this.handler.removeCallbacksAndMessages((Object) null);
        PowerManager.WakeLock wakeLock = this.wakeLock;
        boolean held = false;
        if (wakeLock != null) {
            held = wakeLock.isHeld();
        }
        // Releases only a wake lock that is still held, so a reply that was cut off mid-answer
        // does not keep the CPU awake.
        if (held && this.wakeLock != null) {
            PowerManager.WakeLock wakeLock2 = this.wakeLock;
            wakeLock2.release();
        }
        stopForeground(1);
        super.onDestroy();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs on the poll thread until the service stops, the assistant is disabled, access is lost,
     * or the binding or epoch changes. Each pass first checks licence state and retry time, then
     * finishes any stored reply before fetching new updates, so at most one reply is outstanding
     * at a time. An answer is built, saved as "pending" and sent through deliverPending; the
     * update offset only moves past a message after its reply succeeds or is dropped.
     */
    public final void pollLoop() {
        SharedPreferences preferences = this.getSharedPreferences("telegram-assistant", 0);
        // Without a stored Telegram configuration there is no token to poll with, so the service
        // stops itself.
        Pair config = ServiceController.secondary.loadTelegramConfig(this);
        if (config == null) {
            stopSelf();
            return;
        }
        String token = (String) config.getFirst();
        // The binding in force when polling begins; if the stored binding changes, the loop
        // condition and isCurrentBinding stop all further work.
        String binding = preferences.getString("binding", "");
        if (binding == null) {
            binding = "";
        }
        offsetKey = "offset-" + binding;
        String ownerId = preferences.getString("owner", "");
        if (ownerId == null) {
            ownerId = "";
        }
        // Only an explicit TRUE stops here; a null or failed webhook check lets polling go ahead.
        if (Intrinsics.areEqual(TelegramApi.hasWebhook(token), Boolean.TRUE)) {
            setStatus(
                    "البوت مرتبط بخدمة أخرى عبر Webhook؛ استخدم بوتًا مخصصًا لـ CarMate أو افصل الربط الآخر",
                    "Bot has a webhook; use a dedicated CarMate bot or remove the other integration"
            );
            stopSelf();
            return;
        }
        // Local, so each new pollLoop can re-register the command menu right away.
        long lastCommandSync = 0L;
        // Re-read on every pass, so disabling the assistant, removing access or rebinding
        // elsewhere ends the loop after the current step.
        while (this.running && ServiceController.isAssistantEnabled(this) && ServiceController.hasAssistantAccess(this)
                && Intrinsics.areEqual(preferences.getString("binding", ""), binding)
                && Intrinsics.areEqual(preferences.getString("epoch", ""), this.epoch)) {
            try {
                // While the licence is unverified, a request in progress or a NETWORK_LOST or
                // CHECKING status waits 5 s and retries; any other status stops the service.
                if (!SubscriptionManager.isVerified()) {
                    setStatus(
                            "المساعد ينتظر التحقق من الاشتراك والإنترنت",
                            "Waiting for licence verification and internet"
                    );
                    if (SubscriptionManager.isRequesting()) {
                        pause(5000L);
                        continue;
                    }
                    String status = SubscriptionManager.getStatus();
                    if (SetsKt.setOf(new String[] { "NETWORK_LOST", "CHECKING" }).contains(status)) {
                        pause(5000L);
                        continue;
                    }
                    stopSelf();
                    return;
                }
                // Honours backoff from HTTP errors and failed replies, sleeping at most 10 s per
                // pass so the loop conditions are rechecked in between.
                if (System.currentTimeMillis() < this.retryAt) {
                    pause(Math.min(
                            10000L, this.retryAt - System.currentTimeMillis()
                    ));
                    continue;
                }
                // A saved reply must be delivered or dropped before new updates are fetched; if
                // delivery fails the loop pauses 1 s and starts over, and deliverPending has
                // already set retryAt.
                if (preferences.contains("pending") && !deliverPending(
                        token, ownerId, binding
                )) {
                    pause(1000L);
                    continue;
                }
                // Version tag for the registered menu, for example "57:true" for English;
                // switching language changes the tag, so the commands are registered again.
                String commandVersion = "57:" + VehicleProfiles.getPrefs(this).getBoolean("english", false);
                String savedVersion = preferences.getString("menuVersion-" + binding, "");
                boolean currentMenu = Intrinsics.areEqual(savedVersion, commandVersion);
                // Re-register the bot command menu at most every five minutes
                if (!currentMenu && System.currentTimeMillis() - lastCommandSync > 300000L) {
                    lastCommandSync = System.currentTimeMillis();
                    if (this.isCurrentBinding(binding) && TelegramApi.setBotCommands(
                            token, ownerId, VehicleProfiles.getPrefs(this).getBoolean("english", false)
                    )) {
                        preferences.edit().putString(
                                "menuVersion-" + binding, commandVersion
                        ).apply();
                    }
                }
                // Fetches updates from the stored per-binding offset, which only moves forward
                // when a reply is sent or an update is skipped.
                AssistantBatch result = TelegramApi.getUpdates(
                        token, preferences.getLong(this.offsetKey, 0L)
                );
                // A rebind during the long poll discards this batch; the loop condition then ends
                // polling.
                if (!this.isCurrentBinding(binding)) continue;
                // Maps the HTTP code to a status message: 401 and 404 mean a bad token, 409 a
                // competing client, 429 rate limiting, and any other code a connection problem.
                if (result.code != 200) {
                    String arPart;
                    String enPart;
                    switch (result.code) {
                        case 401:
                        case 404: {
                            arPart = "رمز البوت غير صالح؛ أعد ربط تليجرام";
                            enPart = "Invalid bot token; reconnect Telegram";
                            break;
                        }
                        case 409: {
                            arPart = "تعارض استقبال الرسائل؛ البوت مرتبط بخدمة أو جهاز آخر";
                            enPart = "Another bot client/webhook is receiving updates";
                            break;
                        }
                        case 429: {
                            arPart = "حد تليجرام مؤقت؛ سيتم الانتظار وإعادة المحاولة";
                            enPart = "Telegram rate limit; waiting before retry";
                            break;
                        }
                        default: {
                            arPart = "لا يوجد اتصال بتليجرام؛ ستتم إعادة المحاولة";
                            enPart = "Cannot reach Telegram; retrying";
                            break;
                        }
                    }
                    Pair status = PairUtil.pairOf(arPart, enPart);
                    setStatus((String) status.getFirst(), (String) status.getSecond());
                    this.failCount++;
                    long nowTime = System.currentTimeMillis();
                    long serverDelay = 1000 * result.getRetrySeconds();
                    // Exponential backoff, capped at one minute unless Telegram asks for longer
                    long backoff = (1L << RangesKt.coerceAtMost(this.failCount, 5)) * 3000L;
                    // Example: with failCount 3 the backoff is 8 × 3000 = 24000 ms; from failCount
                    // 5 it is 96000 ms, capped to 60000 ms. A Telegram retry hint of 120 s gives
                    // 120000 ms, which wins over the cap.
                    this.retryAt = nowTime + Math.max(serverDelay, Math.min(60000L, backoff));
                    // Token and conflict errors will not clear up by themselves, so they stop the
                    // service instead of retrying; retryAt has still been set.
                    Collection errorCodes = SetsKt.setOf(new Integer[] { 401, 404, 409 });
                    if (errorCodes.contains(result.code)) {
                        stopSelf();
                        return;
                    }
                    continue;
                }
                // A successful poll clears the backoff count and records the poll time for the
                // status display.
                this.failCount = 0;
                preferences.edit().putLong(
                        "lastPoll", System.currentTimeMillis()
                ).apply();
                setStatus(
                        "المساعد نشط • ينتظر رسائلك النصية الخاصة",
                        "Assistant active • waiting for your private text messages"
                );
                // Updates are handled in order; a later failed reply breaks out, leaving the
                // remaining updates to be fetched again from the unchanged offset.
                int updateCount = result.updates.length();
                for (int index = 0; index < updateCount; ++index) {
                    if (!this.isCurrentBinding(binding)) break;
                    JSONObject update = result.updates.optJSONObject(index);
                    if (update == null) continue;
                    long updateId = update.optLong(
                            "update_id", -1L
                    );
                    // Updates without an id, or below the stored offset, were already handled and
                    // are ignored.
                    if (updateId < 0L || updateId < preferences.getLong(
                            this.offsetKey, 0L
                    ))
                        continue;
                    JSONObject msg = update.optJSONObject("message");
                    JSONObject chat = msg != null
                            ? msg.optJSONObject("chat")
                            : null;
                    JSONObject from = msg != null
                            ? msg.optJSONObject("from")
                            : null;
                    if (msg == null || chat == null || from == null) {
                        // Not a message update: skip it
                        SharedPreferences.Editor skip = preferences.edit().putLong(this.offsetKey, updateId + 1L);
                        PreferencesCommitter.commitOrThrow(skip);
                        continue;
                    }
                    String chatId = chat.optString("id");
                    String fromId = from.optString("id");
                    String chatType = chat.optString("type");
                    // Message dates are in seconds and are converted to ms; a missing "enabledAt"
                    // defaults to Long.MAX_VALUE for the window check.
                    if (!CommandParser.isAuthorizedPrivateChat(
                            ownerId, chatId, fromId, chatType,
                            from.optBoolean("is_bot")
                    ) || !CommandParser.isWithinWindow(
                            msg.optLong("date") * 1000,
                            preferences.getLong(
                                    "enabledAt", Long.MAX_VALUE
                            ), System.currentTimeMillis()
                    )) {
                        // Not from the owner's private chat, or sent before the assistant was enabled
                        SharedPreferences.Editor skip = preferences.edit().putLong(this.offsetKey, updateId + 1L);
                        PreferencesCommitter.commitOrThrow(skip);
                        continue;
                    }
                    // Rechecked before any answer work, since committing offsets may have taken
                    // time.
                    if (!this.isCurrentBinding(binding)) break;
                    String questionRaw = msg.optString("text", "");
                    // Questions longer than 1000 characters are cut, for both parsing and the
                    // stored pending record.
                    String question = StringsKt.take(questionRaw, 1000);
                    // Voice and audio messages get a fixed text-only notice; they are checked
                    // before the blank-text case because they usually carry no text.
                    boolean voiceMessage = msg.has("voice") || msg.has("audio");
                    long elapsed = System.currentTimeMillis();
                    // Keep at least 1.5 s between consecutive replies
                    if (this.lastMessageAt > 0L && elapsed - this.lastMessageAt < 1500L) {
                        // Example: if the last reply was 1200 ms ago, this sleeps 300 ms; at 1450
                        // ms the 50 ms request is raised to pause's 100 ms minimum.
                        pause(1500L - (elapsed - this.lastMessageAt));
                    }
                    if (this.wakeLock == null) {
                        PowerManager.WakeLock wake = this.getSystemService(PowerManager.class).newWakeLock(
                                PowerManager.PARTIAL_WAKE_LOCK, "CarMate:TelegramReply"
                        );
                        wake.setReferenceCounted(false);
                        this.wakeLock = wake;
                    }
                    PowerManager.WakeLock activeWake = this.wakeLock;
                    // Re-acquired for each message with a 45 s timeout, so the lock lapses by
                    // itself if the answer step hangs.
                    if (activeWake != null) activeWake.acquire(45000L);
                    AssistantAnswer answer;
                    // The reply language follows the profile's "english" flag; a blank question
                    // gets the full command list.
                    if (voiceMessage) {
                        answer = new AssistantAnswer(
                                VehicleProfiles.getPrefs(this).getBoolean("english", false)
                                        ? "This version accepts text questions only. Please type your question."
                                        : "النسخة الحالية تدعم الأسئلة النصية فقط. اكتب سؤالك وسأرد بالقراءات المتاحة."
                        );
                    } else if (StringsKt.isBlank(question)) {
                        answer = new AssistantAnswer(
                                VehicleProfiles.getPrefs(this).getBoolean("english", false)
                                        ? "CarMate text commands:\n\nLocation and connection: Where is the car? GPS status / Connection / ECU list\n\nReadings: Coolant / Oil temperature / Intake temp / Ambient temp / Speed / RPM / Runtime / Battery voltage / Engine load / MAF / Manifold pressure / Fuel pressure / Timing advance / Throttle position / Accelerator pedal / Fuel level / Fuel rate / STFT / LTFT / Oxygen sensor 1–8 / Catalyst temperature / EGR / Actual torque / Requested torque / PID 5C\n\nLists: Supported sensors page 1 / All readings page 1. Change page number for more. Any decoded catalog sensor can be requested by its displayed name.\n\nStatus: Engine running? Summary / Health check / Stored faults / Readiness / Alert limits\n\nTrips: Last trip / Current trip / Trips today, yesterday, week, month / Top speed / Average speed\n\nFuel: Fuel today, week, month / Fuel cost / Remaining range / Fuel value\n\nRefuels: Last refuel / Recent refuels\n\nRecords: Maintenance / Licence renewals / Acceleration results / Fault history / Periodic fault check / Health calibration / Automatic profile / Vehicle profile / Odometer / App version\n\nRoad: Radar / Route recording status\n\nOnly available timestamped data. Location needs consent and an in-vehicle phone. Read-only; no voice transcription."
                                        : "أوامر CarMate النصية:\n\nالموقع والاتصال: أين السيارة؟ / حالة GPS / حالة الاتصال / وحدات التحكم\n\nالقراءات: حرارة المحرك / زيت المحرك / هواء السحب / حرارة الجو / السرعة / RPM / مدة تشغيل المحرك / جهد البطارية / حمل المحرك / تدفق الهواء / ضغط السحب / ضغط الوقود / تقديم الإشعال / موضع الخانق / دواسة الوقود / نسبة الوقود / معدل الوقود / تصحيح الوقود القصير أو الطويل / حساس الأكسجين 1 إلى 8 / حرارة المحفز / EGR / العزم الفعلي أو المطلوب / PID 5C\n\nالقوائم: الحساسات المدعومة صفحة 1 / كل القراءات صفحة 1. غيّر رقم الصفحة للباقي. يمكن السؤال بالاسم المعروض لأي حساس مفكوك الترميز.\n\nالحالة: هل يعمل المحرك؟ / تقرير شامل / فحص الحالة / آخر أعطال محفوظة / جاهزية الانبعاثات / حدود التنبيهات\n\nالرحلات: آخر رحلة / الرحلة الحالية / رحلات اليوم أو امبارح أو الأسبوع أو الشهر / أقصى سرعة / متوسط السرعة\n\nالوقود: استهلاك الوقود اليوم أو الأسبوع أو الشهر / تكلفة الوقود / باقي كام كيلو / قيمة الوقود\n\nالتفويلات: آخر تفويلة / آخر التفويلات\n\nالسجلات: مواعيد الصيانة / تجديد الرخص / نتائج التسارع / سجل الأعطال / الفحص الدوري للأعطال / معايرة فحص الحالة / الملف التلقائي / بيانات السيارة / عداد الكيلومترات / إصدار التطبيق\n\nالطريق: الرادار / حالة تسجيل المسار\n\nالبيانات المتاحة فقط مع وقتها. الموقع يحتاج تفعيل المشاركة وهاتفًا داخل السيارة. المساعد لا ينفذ أوامر تحكم ولا يحول التسجيلات الصوتية إلى نص."
                        );
                    } else {
                        // Builds a key-to-name map of every sensor spec for CommandParser, keeping
                        // table order and using at least capacity 16.
                        ArrayList specs = SensorTable.all();
                        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(specs, 10));
                        if (capacity < 16) {
                            capacity = 16;
                        }
                        LinkedHashMap names = new LinkedHashMap<>(capacity);
                        for (SensorSpec spec : (ArrayList<SensorSpec>) specs) {
                            names.put(spec.key, spec.name);
                        }
                        // The parsed queries decide which readings to wait for: sensor queries
                        // give their pids, and engine, summary, readiness and custom-sensor
                        // queries add more.
                        List queries = CommandParser.parseQuery(question, names);
                        ArrayList sensorQueries = new ArrayList<>();
                        for (Object query : queries) {
                            if (Intrinsics.areEqual(((AssistantQuery) query).kind, "sensor")) {
                                sensorQueries.add(query);
                            }
                        }
                        ArrayList sensorPids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sensorQueries, 10));
                        for (AssistantQuery query : (ArrayList<AssistantQuery>) sensorQueries) {
                            sensorPids.add(Integer.valueOf(query.pid));
                        }
                        // Duplicate pids from repeated sensor mentions collapse into one set.
                        Set readings = CollectionsKt.toSet(sensorPids);
                        Collection empty = t_2.a;
                        // Engine and summary questions also need PIDs 12, 5 and 66
                        boolean wantsEngine = false;
                        for (AssistantQuery query : (List<AssistantQuery>) queries) {
                            if (Intrinsics.areEqual(query.kind, "engine") || Intrinsics.areEqual(query.kind, "summary")) {
                                wantsEngine = true;
                                break;
                            }
                        }
                        Collection engine = wantsEngine ? SetsKt.setOf(new Integer[] { 12, 5, 66 }) : empty;
                        // The set of wanted pids is extended step by step through y_2.b with the
                        // engine, readiness and custom-sensor sets; each unused step gets the
                        // empty t_2.a collection.
                        LinkedHashSet withEngine = y_2.b(readings, engine);
                        boolean wantsReadiness = false;
                        for (AssistantQuery query : (List<AssistantQuery>) queries) {
                            if (Intrinsics.areEqual(query.kind, "readiness")) {
                                wantsReadiness = true;
                                break;
                            }
                        }
                        Collection readiness = wantsReadiness ? SetsKt.setOf(1) : empty;
                        LinkedHashSet withReadiness = y_2.b(withEngine, readiness);
                        boolean wantsCustom = false;
                        for (AssistantQuery query : (List<AssistantQuery>) queries) {
                            if (Intrinsics.areEqual(query.kind, "customSensors")) {
                                wantsCustom = true;
                                break;
                            }
                        }
                        Collection custom;
                        if (wantsCustom) {
                            // Custom-sensor questions add the pid of every reading enabled in the
                            // profile repository.
                            Iterable enabled = ProfileRepository.enabledReadings();
                            ArrayList customPids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(enabled, 10));
                            for (SensorSpec spec : (Iterable<SensorSpec>) enabled) {
                                customPids.add(Integer.valueOf(spec.getPid()));
                            }
                            custom = CollectionsKt.toSet(customPids);
                        } else {
                            custom = empty;
                        }
                        LinkedHashSet wanted = y_2.b(withReadiness, custom);
                        Collection awaited = empty;
                        // Runs on the main thread with the wanted pids; a timeout or null result
                        // leaves the empty set, which skips the waiting loop below.
                        Collection loaded = (Set) runOnMainThread(new ActionTask(this, wanted, 9));
                        if (loaded != null) {
                            awaited = loaded;
                        }
                        // Wait up to 8 s for the requested readings to arrive
                        long dueAt = SystemClock.elapsedRealtime() + 8000;
                        // Checks the awaited set on the main thread every 300 ms until it reports
                        // TRUE, the 8 s deadline passes, or the binding stops being current.
                        while (this.isCurrentBinding(binding) && !awaited.isEmpty()
                                && SystemClock.elapsedRealtime() < dueAt
                                && !Intrinsics.areEqual(runOnMainThread(new ActionTask(this, awaited, 10)), Boolean.TRUE)) {
                            pause(300L);
                        }
                        // The answer is built on the main thread from the question text; a timeout
                        // gives null and the fixed unavailable message.
                        answer = (AssistantAnswer) runOnMainThread(new ActionTask(this, question, 11));
                        if (answer == null) {
                            answer = new AssistantAnswer(
                                    Translator.translationEnabled
                                            ? "Readings temporarily unavailable; retry."
                                            : "القراءات غير متاحة مؤقتًا؛ حاول مجددًا."
                            );
                        }
                    }
                    // The wake lock is released once the answer is built; sending and storing the
                    // reply run without it.
                    if (this.wakeLock != null) {
                        PowerManager.WakeLock existing = this.wakeLock;
                        if (existing != null && existing.isHeld()) {
                            PowerManager.WakeLock release = this.wakeLock;
                            if (release != null) {
                                release.release();
                            }
                        }
                    }
                    if (!this.isCurrentBinding(binding)) break;
                    // A question matching a menu title switches the stored keyboard section; other
                    // questions keep the previous section, 0 by default.
                    Number parsedSection = ObdMenu.indexOfMenu(question);
                    if (parsedSection != null) {
                        preferences.edit().putInt("menuSection", parsedSection.intValue()).apply();
                    }
                    int menuSection = preferences.getInt("menuSection", 0);
                    // The pending record holds everything deliverPending needs to send or rebuild
                    // the reply: the update and message ids for offset and threading, binding and
                    // epoch for stale checks, the question for regeneration, and a creation time
                    // for expiry.
                    JSONObject state = new JSONObject().put(
                            "menuSection", menuSection
                    ).put("update", updateId).put(
                            "message", msg.optLong("message_id")
                    ).put("binding", binding).put(
                            "epoch", epoch
                    ).put("text", answer.getText()).put(
                            "question", question
                    ).put(
                            "created", System.currentTimeMillis()
                    ).put("textSent", false);
                    // A location in the answer is stored with lat, lon, fix time and accuracy so
                    // it can be sent as a separate Telegram location.
                    RoutePoint point = answer.getPoint();
                    if (point != null) {
                        state.put(
                                "point", new JSONObject().put(
                                        "lat", point.latitude
                                ).put("lon", point.longitude).put(
                                        "at", point.timestamp
                                ).put("accuracy", Float.valueOf(point.accuracy))
                        );
                    }
                    // Committed before any send, so a crash after this point resends the stored
                    // reply rather than losing the question.
                    SharedPreferences.Editor editor = preferences.edit().putString(
                            "pending", state.toString()
                    );
                    PreferencesCommitter.commitOrThrow(editor);
                    this.lastMessageAt = System.currentTimeMillis();
                    // On failure the loop leaves this batch; the next pass finds "pending" and
                    // retries delivery before fetching again.
                    if (this.deliverPending(token, ownerId, binding)) continue;
                    break;
                }
            } catch (RequestException ignored) {
                if (this.wakeLock != null) {
                    PowerManager.WakeLock existing = this.wakeLock;
                    if (existing != null && existing.isHeld()) {
                        PowerManager.WakeLock release = this.wakeLock;
                        if (release != null) {
                            release.release();
                        }
                    }
                }
                preferences.edit().putBoolean("enabled", false).apply();
                this.setStatus(
                        "تعذر حفظ حالة الرسائل؛ توقف المساعد. وفّر مساحة ثم أعد تشغيله يدويًا",
                        "Could not save message state; assistant stopped. Free storage and restart it manually"
                );
                this.stopSelf();
                return;
            } catch (Exception ignored) {
                if (this.wakeLock != null) {
                    PowerManager.WakeLock existing = this.wakeLock;
                    if (existing != null && existing.isHeld()) {
                        PowerManager.WakeLock release = this.wakeLock;
                        if (release != null) {
                            release.release();
                        }
                    }
                }
                this.setStatus(
                        "توقف استقبال مؤقت؛ البيانات محفوظة وستتم إعادة المحاولة",
                        "Temporary inbox interruption; retained for retry"
                );
                this.pause(5000L);
            }
        }
        // Reached when a loop condition fails, for example disabling, lost access, or a binding or
        // epoch change.
        this.stopSelf();
    }

    /**
     * True only while this instance is running and registered, the licence is verified, the
     * assistant is enabled and allowed, and both the stored binding and epoch still match. Called
     * before and after slow steps so a rebind or restart mid-operation drops the work.
     */
    public final boolean isCurrentBinding(String binding) {
        boolean active;
        if (this.running && ServiceController.assistantService == this) {
            if (SubscriptionManager.isVerified() && ServiceController.isAssistantEnabled(this) && ServiceController.hasAssistantAccess(this)) {
                active = Intrinsics.areEqual(ServiceController.openAssistantPrefs(this).getString("binding", ""), binding) && Intrinsics.areEqual(ServiceController.openAssistantPrefs(this).getString("epoch", ""), this.epoch);
            } else {
                active = false;
            }
        } else {
            active = false;
        }
        return active;
    }

    /**
     * Posts action with a result holder and a one-count latch to the main handler and blocks up to
     * 5 s; on timeout it returns null, which callers treat as unavailable data. The interrupt from
     * onDestroy ends the wait early by throwing InterruptedException.
     */
    public final Object runOnMainThread(u1.a_2 action) throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        Ref.ObjectRef result = new Ref.ObjectRef();
        this.handler.post(new TaskRunnable(result, action, latch, 19));
        return latch.await(5L, TimeUnit.SECONDS) ? result.element : null;
    }

    /**
     * Tries to finish the stored "pending" reply: the text with a reply keyboard, then any
     * location, then advances the offset past its update. Returns true when the record is gone or
     * was sent, so polling can go on; returns false after a failed send, having set retryAt or
     * stopped the service. textSent and pointSent are committed after each step, so a retry never
     * resends a part that already went through.
     */
    public final boolean deliverPending(String token, String ownerId, String binding) throws RequestException, java.io.IOException, InterruptedException, JSONException {
        // A stale instance leaves the record alone for whichever instance is current.
        if (!this.isCurrentBinding(binding)) {
            return false;
        }
        SharedPreferences preferences = this.getSharedPreferences("telegram-assistant", 0);
        final JSONObject pending;
        // Unreadable JSON is dropped and reported as handled, so one corrupt record cannot block
        // polling.
        try {
            String stored = preferences.getString("pending", "{}");
            pending = new JSONObject(stored != null ? stored : "{}");
        } catch (Exception ignored) {
            preferences.edit().remove("pending").apply();
            return true;
        }
        // A record from another binding or epoch belongs to an earlier setup and is discarded
        // without sending.
        if (!Intrinsics.areEqual(pending.optString("binding"), binding) || !Intrinsics.areEqual(pending.optString("epoch"), this.epoch)) {
            preferences.edit().remove("pending").apply();
            return true;
        }
        long created = pending.optLong("created");
        int rejectedCount = pending.optInt("rejected");
        long currentTime = System.currentTimeMillis();
        // Delivery is tried while fewer than two 400 rejections have occurred and the record is at
        // most 15 minutes (900000 ms) old; a missing creation time never expires. Otherwise the
        // reply is dropped in the else branch and the offset still advances.
        if (rejectedCount < 2 && (created <= 0L || currentTime - created <= 900000L)) {
            // A reply that waited over a minute is regenerated with fresh readings
            if (!pending.optBoolean("textSent") && System.currentTimeMillis() - pending.optLong("created") > 60000L) {
                String question = pending.optString("question");
                if (!StringsKt.isBlank(question)) {
                    // Rebuilding replaces the text, resets the creation time and drops the old
                    // location, which is re-added only if the new answer has one.
                    final AssistantAnswer answer = (AssistantAnswer) this.runOnMainThread(new ActionTask(this, pending, 12));
                    if (answer != null) {
                        pending.put("text", answer.text).put("created", System.currentTimeMillis()).remove("point");
                        RoutePoint point = answer.point;
                        if (point != null) {
                            pending.put("point", new JSONObject().put("lat", point.latitude).put("lon", point.longitude).put("at", point.timestamp).put("accuracy", Float.valueOf(point.accuracy)));
                        }
                        SharedPreferences.Editor editor = preferences.edit().putString("pending", pending.toString());
                        PreferencesCommitter.commitOrThrow(editor);
                    }
                }
            }
            // Starts as a successful result, so an already-sent text lets the location and offset
            // steps go ahead.
            TelegramReply result = new TelegramReply(200, true);
            if (!pending.optBoolean("textSent")) {
                long replyTo = pending.optLong("message");
                String text = pending.optString("text");
                // Text is cut to 3900 characters, below Telegram's 4096-character message limit.
                text = StringsKt.take(text, 3900);
                final int menuSection = pending.optInt("menuSection", 0);
                final JSONArray buttons = new JSONArray();
                boolean english = Translator.translationEnabled;
                List menuTitles = english ? ObdMenu.menuTitlesEn : ObdMenu.menuTitlesAr;
                final ArrayList rows;
                // Section 0 builds the main keyboard from the menu titles plus Summary and
                // Commands buttons; other sections list that section's question titles plus the
                // first menu title.
                if (menuSection == 0) {
                    rows = j_2.D(j_2.t(menuTitles, 1), k_2.f(new String[] {
                            english ? "Summary" : "تقرير شامل",
                            english ? "Commands" : "كل الأوامر" }));
                } else {
                    ArrayList sectionEntries = new ArrayList<>();
                    for (Object entry : ObdMenu.questions) {
                        if (((BotEntry) entry).section == menuSection) {
                            sectionEntries.add(entry);
                        }
                    }
                    ArrayList labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sectionEntries, 10));
                    for (BotEntry entry : (ArrayList<BotEntry>) sectionEntries) {
                        labels.add(english ? entry.titleEn : entry.titleAr);
                    }
                    rows = j_2.E(labels, menuTitles.get(0));
                }
                // Reply keyboard with two buttons per row
                for (List row : (ArrayList<List>) CollectionsKt.chunked(rows, 2)) {
                    buttons.put(new JSONArray(row));
                }
                // The reply threads to the owner's question but still sends if that message is
                // gone, turns off link previews, and attaches a persistent resized keyboard.
                final JSONObject payload = new JSONObject().put("chat_id", ownerId).put("text", text).put("reply_parameters", new JSONObject().put("message_id", replyTo).put("allow_sending_without_reply", true)).put("link_preview_options", new JSONObject().put("is_disabled", true)).put("reply_markup", new JSONObject().put("keyboard", buttons).put("resize_keyboard", true).put("is_persistent", true));
                result = TelegramApi.parseSendResult(TelegramApi.callApi(token, "sendMessage", payload, 20000));
                // textSent is saved right away, so if the location send fails later, a retry will
                // not repeat the text.
                if (result.ok) {
                    pending.put("textSent", true);
                    SharedPreferences.Editor editor = preferences.edit().putString("pending", pending.toString());
                    PreferencesCommitter.commitOrThrow(editor);
                }
            }
            // A location goes only after a successful text step, while still current, if not yet
            // sent and if the "locations" preference (default true) allows it.
            if (result.ok && this.isCurrentBinding(binding) && pending.has("point") && !pending.optBoolean("pointSent") && preferences.getBoolean("locations", true)) {
                final JSONObject wrapper = new JSONObject().put("location", pending.getJSONObject("point"));
                final JSONObject detail = wrapper.optJSONObject("location");
                RoutePoint point2 = null;
                if (detail != null) {
                    // Missing coordinates become NaN and missing accuracy 999, so GeoPointChecks
                    // decides whether the stored point is usable.
                    RoutePoint candidate = new RoutePoint(detail.optDouble("lat", Double.NaN), detail.optDouble("lon", Double.NaN), detail.optLong("at"), (float) detail.optDouble("accuracy", 999.0), null, "");
                    if (GeoPointChecks.isValidPoint(candidate)) {
                        point2 = candidate;
                    }
                }
                if (point2 != null) {
                    // Only locations fixed within the last minute are sent
                    long age = System.currentTimeMillis() - point2.timestamp;
                    // Example: a fix taken 45000 ms ago is sent; one taken 61000 ms ago, or
                    // stamped in the future, is skipped, and result keeps the text step's success.
                    if (0L <= age && age < 60001L) {
                        long replyTo = pending.optLong("message");
                        if (!GeoPointChecks.isValidPoint(point2)) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                        // Accuracy is sent as at least 1.0 m via MathUtils.atLeast.
                        final JSONObject payload = new JSONObject().put("chat_id", ownerId).put("latitude", point2.latitude).put("longitude", point2.longitude).put("horizontal_accuracy", Float.valueOf(MathUtils.atLeast(point2.accuracy, 1.0f))).put("reply_parameters", new JSONObject().put("message_id", replyTo).put("allow_sending_without_reply", true));
                        result = TelegramApi.parseSendResult(TelegramApi.callApi(token, "sendLocation", payload, 20000));
                    }
                }
                // Also set when the point was invalid or stale, since result is still the earlier
                // success; that location is then never tried again.
                if (result.ok) {
                    pending.put("pointSent", true);
                    SharedPreferences.Editor editor = preferences.edit().putString("pending", pending.toString());
                    PreferencesCommitter.commitOrThrow(editor);
                }
            }
            if (result.ok && this.isCurrentBinding(binding)) {
                // max keeps the offset from moving backward if a later update was already skipped;
                // example: stored 120 and update 118 keep 120.
                long offset2 = Math.max(preferences.getLong(this.offsetKey, 0L), pending.optLong("update") + 1L);
                SharedPreferences.Editor editor = preferences.edit().putLong(this.offsetKey, offset2).putLong("lastReply", System.currentTimeMillis()).remove("pending");
                PreferencesCommitter.commitOrThrow(editor);
                return true;
            }
            // Example: a first 400 sets rejected to 1, a second to 2, and the next call drops the
            // reply through the expiry branch.
            if (result.code == 400) {
                pending.put("rejected", pending.optInt("rejected") + 1);
                SharedPreferences.Editor editor = preferences.edit().putString("pending", pending.toString());
                PreferencesCommitter.commitOrThrow(editor);
            }
            // Token, permission or missing-chat errors stop the service but keep the record for a
            // manual restart.
            if (SetsKt.setOf(new Integer[]{401, 403, 404}).contains(result.code)) {
                setStatus("راجع رمز البوت وإتاحة المحادثة ثم أعد تشغيل المساعد؛ الرد محفوظ", "Check bot token and chat access, then restart the assistant; reply retained");
                stopSelf();
            } else {
                setStatus("تعذر إرسال الرد؛ محفوظ لإعادة المحاولة", "Reply failed; retained for retry");
                long now = System.currentTimeMillis();
                // Waits at least 15 s, longer if Telegram sends a retry hint clamped to 0–3600 s;
                // a 30 s hint gives 30000 ms, a 5000 s hint gives one hour.
                this.retryAt = Math.max(15000L, MathUtils.clamp(result.retrySeconds, 0L, 3600L) * 1000) + now;
            }
            return false;
        } else {
            // Dropping an expired or twice-rejected reply still moves the offset past its update,
            // so the same question is not answered again.
            long offset2 = Math.max(preferences.getLong(this.offsetKey, 0L), pending.optLong("update") + 1L);
            SharedPreferences.Editor editor = preferences.edit().putLong(this.offsetKey, offset2).remove("pending");
            PreferencesCommitter.commitOrThrow(editor);
            setStatus("تم تخطي رد قديم تعذر إرساله؛ المساعد يستقبل رسائلك من جديد", "Skipped an old reply that could not be sent; the assistant is receiving again");
            return true;
        }
    }

    /**
     * Stores only the message for the profile's language in "status" with apply, so calls from the
     * poll thread never wait on disk.
     */
    public final void setStatus(String ar, String en) {
        SharedPreferences.Editor editor = this.getSharedPreferences("telegram-assistant", 0).edit();
        editor.putString("status", VehicleProfiles.getPrefs(this).getBoolean("english", false) ? en : ar).apply();
    }

    /**
     * Sleeps between 100 ms and 60 s whatever is asked; an interrupt just ends the sleep early,
     * and callers rely on running and the binding checks to stop.
     */
    public static void pause(long ms) {
        try {
            Thread.sleep(MathUtils.clamp(ms, 100L, 60000L));
        } catch (InterruptedException ignored) {
        }
    }
}
