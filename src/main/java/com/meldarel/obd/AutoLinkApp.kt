/*
 * Application entry point that does one-time process setup in `onCreate`. It first stores a JSON
 * description of the device in `ControlCharStripper.cachedValue`. It then sets up subscriptions
 * once under a lock: a persisted maintenance job, two fixed-delay tasks, a listener, and an
 * optional state restore. Next it registers activity lifecycle callbacks and clears a flag from
 * the stored vehicle profiles. Last, it starts a background thread.
 */
package com.meldarel.obd

import android.app.Application
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Build
import app.core.ControlCharStripper
import app.obd.ui.AssistantHelper
import app.obd.ui.ActionTask2
import app.obd.ui.ActivityLifecycleTracker
import app.obd.ui.ActivityTracker
import app.obd.ui.BackgroundTask2
import app.obd.ui.BubbleLifecycleCallbacks
import app.obd.ui.ForegroundTracker
import app.obd.ui.ServiceFactory
import app.obd.ui.SubscriptionManager
import app.obd.ui.SubscriptionStore
import app.obd.ui.VehicleProfiles
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject

/**
 * Main application class.
 *
 */
class AutoLinkApp : Application() {

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }

    override fun onCreate() {
        super.onCreate()

        // Resolves the device's form factor and stores a JSON description of
        // the device (name, brand, model, kind, OS version).
        run {
            val pm = packageManager
            // The checks run in order, so a device reporting several features gets the first match
            // (automotive, then tv, then watch). Otherwise the smallest screen width decides.
            val kind = when {
                pm.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE) -> "automotive"
                pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK) -> "tv"
                pm.hasSystemFeature(PackageManager.FEATURE_WATCH) -> "watch"
                else -> {
                    val smallestDp = resources.configuration.smallestScreenWidthDp
                    // A smallest width of 600dp gives "tablet", and 599dp gives "phone".
                    if (smallestDp >= 600) "tablet" else "phone"
                }
            }
            val brand = ControlCharStripper.stripAndTruncate(80, Build.MANUFACTURER)
            val model = ControlCharStripper.stripAndTruncate(100, Build.MODEL)
            // This avoids repeating the brand. With brand "Bx" and model "bx 5", the model is kept
            // as is. With model "5", the name becomes "Bx 5".
            val userReadable = if (model.startsWith(brand, ignoreCase = true))
                model else "$brand $model".trim()
            ControlCharStripper.cachedValue = JSONObject()
                .put("name", userReadable.take(100))
                .put("brand", brand)
                .put("model", model)
                .put("kind", kind)
                .put("os", "Android ${ControlCharStripper.stripAndTruncate(30, Build.VERSION.RELEASE)}")
                .toString()
        }

        // One-time subscription setup: maintenance job, periodic tasks and
        // restoring a stored state if there is one.
        synchronized(SubscriptionManager.INSTANCE) {
            // The flag is read and set under the same lock, so the steps below run at most once
            // per process.
            if (!SubscriptionManager.initialized) {
                SubscriptionManager.initialized = true
                SubscriptionManager.app = applicationContext as Application
                SubscriptionStore.init(SubscriptionManager.app)
                val context = SubscriptionManager.app
                val jobScheduler = context.getSystemService(JobScheduler::class.java)!!
                // A pending job with id 2301 is left alone. Calling schedule again with the same
                // id would replace it and restart its period.
                if (jobScheduler.getPendingJob(2301) == null) {
                    // Persisted periodic job, every 6 hours.
                    jobScheduler.schedule(
                        JobInfo.Builder(2301, ComponentName(context, MaintenanceReminderJob::class.java))
                            .setPeriodic(21600000L)
                            .setPersisted(true)
                            .build()
                    )
                }
                val scheduler = SubscriptionManager.executor
                // With fixed delay, each gap is counted from the end of the previous run. Task 8
                // first runs after 2s and then every 2s. Task 9 first runs after 20s and then
                // every 60s.
                scheduler.scheduleWithFixedDelay(ActionTask2(8), 2L, 2L, TimeUnit.SECONDS)
                SubscriptionManager.listeners.add(ServiceFactory(2))
                scheduler.scheduleWithFixedDelay(ActionTask2(9), 20L, 60L, TimeUnit.SECONDS)
                // Stored state is restored only when `loadSecret` returns non-null. The restore
                // comes before `refresh`.
                if (AssistantHelper.licenseStore.loadSecret(SubscriptionManager.app, "") != null) {
                    SubscriptionManager.restoreState()
                    SubscriptionManager.refresh()
                }
            }
        }

        // The framework calls lifecycle callbacks in registration order, so these five receive
        // each event in the order listed.
        registerActivityLifecycleCallbacks(BubbleLifecycleCallbacks())

        registerActivityLifecycleCallbacks(ForegroundTracker())

        registerActivityLifecycleCallbacks(ActivityLifecycleTracker(1))

        registerActivityLifecycleCallbacks(ActivityLifecycleTracker(0))

        registerActivityLifecycleCallbacks(ActivityTracker())

        // One-time removal of the customRejected flag from the stored vehicle
        // profiles; the guard flags keep it from running again.
        run {
            val prefs = VehicleProfiles.getPrefs(this)
            val needs637 = !prefs.getBoolean("silenceReset637", false)
            val needs712 = !prefs.getBoolean("silenceReset712", false)
            // The cleanup runs when either flag is still unset. Both flags are then written
            // together in one edit.
            if (needs637 || needs712) {
                val arr: JSONArray = VehicleProfiles.getVehicleProfiles(this)
                for (i in 0 until arr.length()) {
                    // `optJSONObject` returns null for entries that are not objects, so those
                    // entries are skipped.
                    arr.optJSONObject(i)?.remove("customRejected")
                }
                prefs.edit()
                    .putString("vehicleProfiles", arr.toString())
                    .putBoolean("silenceReset637", true)
                    .putBoolean("silenceReset712", true)
                    .apply()
            }
        }

        // Runs on a new thread so that `onCreate` returns without waiting for the task.
        Thread(BackgroundTask2(0, this)).start()
    }
}
