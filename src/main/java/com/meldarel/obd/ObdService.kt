/*
 * A foreground service that turns a saved vehicle profile into a running ObdSession and keeps
 * shared AppState, trip counters, polled PID sets and a wake lock in step with it. A connect or
 * sticky restart builds a transport and stores it in AppState.socket, then sends the service a
 * start command. That command takes the socket and builds the session from the profile, resets
 * trip state, starts a worker thread and posts the poll task on the main handler. Failed connects
 * go to scheduleReconnect, which reposts the reconnect task with a growing delay. The stop action
 * and onDestroy undo the same shared state and bump AppState.stopCount.
 */
package com.meldarel.obd

import app.obd.tasks.BoundedMap
import app.obd.tasks.DispatchTask
import app.obd.ui.AlertManager
import app.obd.ui.AlertSoundPlayer
import app.obd.ui.AlertEvaluator
import app.obd.ui.BackgroundTask2
import app.obd.ui.ConnectionHistory
import app.obd.ui.ErrorMessages
import app.obd.ui.FuelRecordBuilder
import app.obd.ui.FuelTypes
import app.obd.ui.GaugeConfig
import app.obd.ui.ObdSession
import app.obd.ui.AppState
import app.obd.ui.OverlayAlert
import app.obd.ui.PidCatalog
import app.obd.ui.ProfileRepository
import app.obd.ui.VehicleProfiles
import app.obd.ui.AssistantHelper
import app.obd.ui.ResultCallback
import app.obd.ui.StateException
import app.obd.ui.StatusMessage
import app.obd.ui.SubscriptionManager
import app.obd.ui.TextFailure
import app.obd.ui.Translator
import app.obd.ui.TripRecord
import app.obd.ui.TripRecorder
import app.obd.ui.ReplyTracker
import app.obd.ui.VoiceAnnouncer
import app.core.AdapterStore
import support.AdapterProtocol
import app.core.GaugeWidgetHelper
import app.core.NotificationHelper
import app.core.ServiceStopper
import app.core.SettingLabels
import app.core.AutoConnect
import app.core.WidgetRenderer
import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import org.json.JSONObject
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Foreground service: owns the ObdSession and keeps its polled PIDs, trip state and
 * wake lock in step with the active vehicle profile, publishing status via AppState.
 */
class ObdService : Service() {

    /**
     * Main-looper handler that runs reconnectTask and pollTask; onDestroy clears every callback on
     * it.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    private var lastStartTime = 0L
    private var lastStopTime = 0L
    /**
     * Created lazily in refreshProfile as a non-reference-counted partial wake lock, so one
     * release frees it no matter how often acquire ran.
     */
    @JvmField var wakeLock: PowerManager.WakeLock? = null

    @JvmField val connectionManager = AlertEvaluator(0)
    @JvmField internal val adapterHolder: Lazy<AlertSoundPlayer> = lazy {
        AlertSoundPlayer(this)
    }

    @JvmField var ecuList: List<GaugeConfig> = emptyList()
    @JvmField val pendingTasks = ConcurrentLinkedQueue<Any>()
    @JvmField val running = AtomicBoolean(false)
    @JvmField var lastRouteCheck = 0L
    @JvmField var lastNotificationUpdate = 0L


    /**
     * Exponent input for the reconnect backoff; reset only when a "saved" start begins a new
     * connection.
     */
    @JvmField var reconnectAttempts = 0
    /**
     * Set by the stop action, an unrecoverable connect failure and onDestroy; while true,
     * scheduleReconnect stops the service instead of retrying.
     */
    @JvmField var stopped = false
    /**
     * Last status worth keeping, kept without any reconnect suffix so repeated retries do not
     * stack suffixes.
     */
    @JvmField var statusText: String? = null

    private val reconnectTask = BackgroundTask2(10, this)
    private val pollTask = DispatchTask(7, this)

    override fun onCreate() {
        super.onCreate()
        // onDestroy clears shared session state only while AppState.service still points at this
        // instance.
        AppState.service = this
        NotificationHelper.createNotificationChannels(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Checks run in a fixed order: exit, stop, subscription, foreground start, sticky restart,
        // "saved", and then the generic path that consumes a prepared socket.
        if (intent?.action == "exit") {
            ServiceStopper.stopAllServices(this, true)
            return START_NOT_STICKY
        }
        if (intent?.action == "stop") {
            // Removing reconnectProfile stops a later sticky restart from reconnecting on its own.
            VehicleProfiles.getPrefs(this).edit().remove("reconnectProfile").apply()
            stopped = true
            mainHandler.removeCallbacks(reconnectTask)
            VoiceAnnouncer.stop()
            // Incrementing stopCount before stopping the session changes the generation that was
            // handed to that session's ResultCallback.
            AppState.stopCount++
            AppState.session?.stop()
            AppState.session = null
            AppState.reset()
            AppState.notifyListeners(StatusMessage(AppState.statusLine))
            stopSelf()
            return START_NOT_STICKY
        }
        if (!SubscriptionManager.isActive()) {
            stopSelf()
            return START_NOT_STICKY
        }
        // The service goes to the foreground before any connection work; on failure the message is
        // reported and the service stops.
        try { startForeground(7, NotificationHelper.buildServiceNotification(this)) }
        catch (e: Exception) {
            val message = ErrorMessages.userMessage("فشل بدء الخدمة", "Couldn't start the service", e)
            AppState.onEvent(this, TextFailure(message)); stopSelf(); return START_NOT_STICKY
        }
        // A null intent is how the system restarts a START_STICKY service, so the stored
        // reconnectProfile brings the last connection back.
        if (intent == null && VehicleProfiles.getPrefs(this).getString("reconnectProfile", null) != null) {
            AppState.profileId = VehicleProfiles.getPrefs(this).getString("reconnectProfile", "") ?: ""
            connect()
            return START_STICKY
        }
        if (intent?.action == "saved") {
            // A "saved" request only connects when there is neither a live session nor a socket
            // waiting to be consumed.
            if (AppState.session == null && AppState.socket == null) {
                stopped = false; reconnectAttempts = 0; statusText = null
                AppState.profileId = intent.getStringExtra("profile") ?: (VehicleProfiles.getPrefs(this).getString("activeProfile", "") ?: "")
                VehicleProfiles.getPrefs(this).edit().putString("activeProfile", AppState.profileId).putBoolean("demo", false).apply()
                VehicleProfiles.getPrefs(this).edit().putString("reconnectProfile", AppState.profileId).apply()
                connect()
                return START_STICKY
            }
            return START_NOT_STICKY
        }
        stopped = false
        mainHandler.removeCallbacks(reconnectTask)
        val transport = AppState.socket
        // Without a prepared transport there is nothing to start; the service ends itself only if
        // no session is running either.
        if (transport == null) { if (AppState.session == null) stopSelf(); return START_NOT_STICKY }

        VehicleProfiles.getPrefs(this).edit().putString("reconnectProfile", AppState.profileId).apply()
        // The socket is taken out of AppState so a second start command cannot build another
        // session on it.
        AppState.socket = null
        // Captures the current stopCount as this session's generation for its ResultCallback.
        val generation = AppState.stopCount
        val profile = VehicleProfiles.getVehicleProfile(this, AppState.profileId)
        profile?.let { ProfileRepository.loadProfiles(this, it) }
        val obdProtocol = profile?.optInt("obdProtocol", 0) ?: 0
        val protocolNumber = profile?.optInt("protocolNumber", 0) ?: 0
        // Rejected keys are read from customRejected under the profile's database id, only when
        // that id is positive. Blank entries are dropped and the set is also copied into
        // ProfileRepository.disabledKeys.
        val customRejected: Set<String> = if (profile != null) {
            val dbId = profile.optInt("profileDbId", -1)
            val rejectedObj = if (dbId > 0) profile.optJSONObject("customRejected") else null
            val keys = rejectedObj?.optJSONArray(dbId.toString())
            if (keys != null) {
                (0 until keys.length()).map { keys.optString(it) }.filter { !it.isBlank() }.toSet()
                    .also { ProfileRepository.disabledKeys = it.toSet() }
            } else emptySet()
        } else emptySet<String>()
        val newSession = ObdSession(transport, obdProtocol, protocolNumber, customRejected,
            ResultCallback(this, generation, 2))
        // speedLocked is true if any one of three sources says so: the profile flag, a per-profile
        // preference, or the adapter key listed in singlePidAdapters.
        newSession.speedLocked = profile?.optBoolean("singlePid") == true
                || VehicleProfiles.getPrefs(this).getBoolean("singlePid:" + (profile?.optString("id") ?: ""), false)
                || AdapterStore.buildAdapterKey(profile).let { adapterKey ->
                    adapterKey.isNotEmpty() &&
                        (VehicleProfiles.getPrefs(this).getStringSet("singlePidAdapters", emptySet()) ?: emptySet()).contains(adapterKey)
                }
        newSession.config2 = SettingLabels.loadAdvancedSettings(VehicleProfiles.getPrefs(this))
        newSession.ignoredCommands = profile?.optJSONArray("noBatchEcus")?.let { ecus ->
            (0 until ecus.length()).map { ecus.optString(it) }.filter { !it.isBlank() }.toSet()
        } ?: emptySet<String>()
        AppState.linkMap = PidCatalog.parseStandardLinks(profile); AppState.session = newSession

        val profileId = AppState.profileId
        // Any running trip is closed before the per-profile counters below are reset.
        TripRecorder.stopTrip(this, "انقطاع الاتصال")
        // Start trip and read state from scratch for this profile
        AppState.acceptedCount = 0
        AppState.rejectedCount = 0
        AppState.recentLog.clear()
        AssistantHelper.activeTripId = ""
        AssistantHelper.tripCounterCache = BoundedMap(16)
        TripRecorder.activeTripId = profileId
        TripRecorder.previousTripId = ""
        TripRecorder.voiceAdvisor = ReplyTracker()
        TripRecorder.lastSaveTime = 0L
        TripRecorder.lastUpdateTime = 0L
        val tripPrefs = VehicleProfiles.getPrefs(this)
        // A stored counter that does not parse, or is negative, infinite or NaN, falls back to
        // 0.0; for example "-1" or "abc" give 0.0.
        TripRecorder.tripLitres = tripPrefs.getString("trip-counter-$profileId", "0")?.toDoubleOrNull()
            ?.takeIf { !it.isInfinite() && !it.isNaN() && it >= 0.0 } ?: 0.0
        // A trip left active in preferences is saved as a finished trip and parse errors are
        // ignored. The key is removed afterwards either way, so it is handled only once.
        tripPrefs.getString("trip-active-$profileId", null)?.let {
            try {
                TripRecorder.saveTrip(this, TripRecorder.tripFromJson(JSONObject(it)))
            } catch (e: Exception) {
            }
        }
        tripPrefs.edit().remove("trip-active-$profileId").apply()
        val vehicle = VehicleProfiles.getVehicleProfile(this, profileId)
        val fuelType = FuelTypes.resolveFuelType(vehicle?.optString("fuel", "") ?: "", vehicle?.optString("fuelDefault", "p92") ?: "p92").id
        // The price stays null when it is missing, NaN, infinite or not above zero.
        val fuelPrice = vehicle?.optJSONObject("fuelPrices")?.optDouble(fuelType, Double.NaN)
            ?.takeIf { !it.isInfinite() && !it.isNaN() && it > 0.0 }
        TripRecorder.activeTrip = FuelRecordBuilder(fuelPrice, vehicle?.optString("fuelCurrency", "EGP") ?: "EGP", fuelType)
        // Rebuilds the gauge list and PID sets now that AppState.session points to the new
        // session.
        refreshProfile()
        // The worker thread runs the session's work off the main thread and is kept on the
        // session.
        val worker = Thread(BackgroundTask2(9, newSession))
        worker.name = "CarMate-OBD"
        worker.start()
        newSession.worker = worker
        // Removing before posting keeps a single pollTask queued on the handler.
        mainHandler.removeCallbacks(pollTask)
        mainHandler.post(pollTask)
        return START_STICKY
    }

    fun refreshProfile() {
        AdapterProtocol.applyFixedDemoMode(this)
        val profile = VehicleProfiles.getVehicleProfile(this, AppState.profileId) ?: return
        ProfileRepository.loadProfiles(this, profile)
        @Suppress("UNCHECKED_CAST") val ecus = VehicleProfiles.parseGauges(profile) as List<GaugeConfig>
        // When the gauge list changes, alert state is cleared. Reading adapterHolder.value creates
        // the sound player if it does not exist yet.
        if (ecus != ecuList) {
            connectionManager.clear()
            adapterHolder.value.stop()
        }
        ecuList = ecus
        val backgroundReading = VehicleProfiles.getPrefs(this).getBoolean("backgroundReading", true)
        // Polling stays on while the status flag is set or background reading is enabled.
        AppState.session?.let { it.polling = AppState.statusFlag || backgroundReading }
        val pidArray = VehicleProfiles.getHomeGauges(profile)
        val profilePids = (0 until pidArray.length()).map { pidArray.getJSONObject(it).optInt("pid") }.toSet()
        AppState.session?.let { session ->
            val basePids = setOf(5, 12, 13, 66)
            var tripPids: Set<Int> = emptySet()
            if (VehicleProfiles.getPrefs(this).getBoolean("tripTracking", true)) {
                // shown is every PID listed under any ECU in AppState.byEcu, flattened into one
                // set.
                val shown = (AppState.byEcu as Map<*, *>).values.flatMap { it as Iterable<*> }.toSet()
                // Picks the first fuel PID found in 36–43 or 52–59; PID 68 is used only when none
                // of those is shown.
                val fuelPid = ((36..43) + (52..59)).firstOrNull { it in shown }
                // Example: with 94, 16 and 40 shown the trip set is {12, 13, 94, 16, 40}. With
                // none of them, but 68 shown, it is {12, 13, 11, 15, 68}.
                val tripBase = setOf(12, 13) +
                    (if (94 in shown) setOf(94) else tripPids) +
                    (if (16 in shown) setOf(16) else setOf(11, 15))
                if (fuelPid != null) {
                    tripPids = setOf(fuelPid)
                } else if (68 in shown) {
                    tripPids = setOf(68)
                }
                tripPids = tripBase + tripPids
            }
            // allPids is the union of the base set, trip PIDs, home-gauge PIDs, alarmed gauge PIDs
            // and widget PIDs.
            session.allPids = basePids + tripPids + profilePids +
                ecuList.filter { it.alarmEnabled }.map { it.pid } +
                GaugeWidgetHelper.getWidgetPids(this, AppState.profileId)
        }
        AppState.session?.let { session ->
            session.primaryPids = ecuList.map { it.pid }.toSet() + setOf(5, 12, 66, 47) + profilePids +
                GaugeWidgetHelper.getWidgetPids(this, AppState.profileId) + TripRecorder.getEnabledPids(this) +
                ProfileRepository.enabledReadings().map { (it as app.obd.ui.SensorSpec).pid }.toSet()
        }
        if (backgroundReading && AppState.session != null) {
            if (wakeLock == null) {
                wakeLock = getSystemService(PowerManager::class.java)!!
                    .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CarMate:OBD")
                    .apply { setReferenceCounted(false) }
            }
            // The lock is acquired with a two-minute timeout and only when it is not already held,
            // so each refresh while it is held leaves its timeout unchanged.
            if (wakeLock?.isHeld != true) wakeLock?.acquire(120000L)
        } else {
            if (wakeLock?.isHeld == true) wakeLock?.release()
            // Alerts are cleared only when no status flag keeps readings alive.
            if (!AppState.statusFlag) {
                connectionManager.clear()
                adapterHolder.value.stop()
            }
        }
        NotificationHelper.updateServiceNotification(this)
    }

    fun connect() {
        try {
            ConnectionHistory.startAttempt(this, AppState.profileId)
            // The transport is stored before the start command below, which consumes it through
            // the generic path.
            AppState.socket = AutoConnect.createTransport(this, AppState.profileId)
            VoiceAnnouncer.obdState = 1
            onStartCommand(Intent(this, ObdService::class.java).setAction("connect"), 0, 0)
        } catch (e: StateException) {
            // A StateException ends reconnecting: reconnectProfile is removed, stopped is set, and
            // the service stops without retrying.
            VehicleProfiles.getPrefs(this).edit().remove("reconnectProfile").apply()
            stopped = true; val s = Translator.translate("لا توجد فيشة محفوظة لهذه السيارة • افتح صفحة الاتصال واحفظها"); AppState.statusLine = s; AppState.notifyListeners(StatusMessage(s)); NotificationHelper.showReviewNotification(this, "لا توجد فيشة محفوظة لهذه السيارة • افتح صفحة الاتصال واحفظها"); stopSelf()
        } catch (e: Exception) { val s = ErrorMessages.userMessage("تعذر الاتصال", "Couldn't connect", e); ConnectionHistory.dispatch(this, TextFailure(s)); AppState.statusLine = s; scheduleReconnect() }
    }

    fun scheduleReconnect() {
        if (stopped || !VehicleProfiles.getPrefs(this).getBoolean("autoReconnect", true)) { stopSelf(); return }
        // The post-increment uses the old count, so the delay doubles from 3 s: 3, 6, 12, 24, 48
        // s, then the 60 s cap (96 s capped). The exponent is clamped at 5 after that.
        val delay = minOf(60000L, (1L shl (reconnectAttempts++).coerceIn(0, 5)) * 3000L)
        // Keeps the last status that is not a reconnect or connecting message and strips its
        // reconnect suffix. For example, "Adapter lost • Reconnecting" becomes "Adapter lost".
        AppState.statusLine.trim()
            .takeIf { it.isNotEmpty() && !it.startsWith("إعادة الاتصال") && !it.startsWith("Reconnecting") && !it.contains("جاري الاتصال") && !it.contains("Connecting") }
            ?.removeSuffix(" • إعادة الاتصال")?.removeSuffix(" • Reconnecting")
            ?.let { statusText = it }
        val base = statusText; val s = if (Translator.translationEnabled) "reconnecting in ${delay / 1000}s" else "إعادة الاتصال خلال ${delay / 1000} ثانية"
        // Gives "Adapter lost • reconnecting in 6s", or "Reconnecting in 3s" with its first letter
        // capitalised when there is no base.
        AppState.statusLine = (if (base.isNullOrBlank()) s.replaceFirstChar { it.uppercase() } else "$base • $s")
        AppState.notifyListeners(StatusMessage(AppState.statusLine)); NotificationHelper.updateServiceNotification(this)
        // Removing the callback first keeps only one pending reconnect.
        mainHandler.removeCallbacks(reconnectTask); mainHandler.postDelayed(reconnectTask, delay)
    }

    override fun onDestroy() {
        // Shared session state is torn down only if this instance is still the registered service.
        if (AppState.service === this) {
            TripRecorder.stopTrip(this, "انتهاء الاتصال أو الخدمة"); if (AppState.session != null) VoiceAnnouncer.stop()
            AppState.stopCount++; AppState.session?.stop(); AppState.session = null; AppState.service = null; AppState.reset(); AppState.notifyListeners(StatusMessage(AppState.statusLine))
        }
        stopped = true; AlertManager.reset(); stopService(Intent(this, RouteRecorder::class.java))
        // Drops every pending reconnect and poll callback. Reading adapterHolder.value here
        // creates the player if it was never used.
        mainHandler.removeCallbacksAndMessages(null); adapterHolder.value.stop(); OverlayAlert.dismissOverlay()
        WidgetRenderer.updateAllWidgets(this)
        if (wakeLock?.isHeld == true) wakeLock?.release(); stopForeground(STOP_FOREGROUND_REMOVE); super.onDestroy()
    }

    /**
     * Returns null, so clients cannot bind; the service is driven only through start intents.
     */
    override fun onBind(intent: Intent?): IBinder? = null
}
