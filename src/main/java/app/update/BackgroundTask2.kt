/*
 * Runs one of several background jobs, chosen by the integer task code given at construction. The
 * jobs cover an update check, connection-history recording, a map download, pruning important
 * popups, refreshing a camera dataset with a conditional HTTP request, and launching a tyre-sensor
 * app or posting an alert. Most jobs report their results through shared static state on helper
 * objects rather than return values. For example, the map job writes the status text, the ready
 * flag and the progress, and the camera job writes shared preferences and clears an updating flag.
 */
package app.update

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import app.obd.ui.AssistantHelper
import app.obd.ui.ConnectionHistory
import app.obd.ui.ErrorMessages
import app.obd.ui.CodingIoException
import app.obd.ui.ImportantPopupManager
import app.obd.ui.MapDownloader
import app.obd.ui.ObdValueConverter
import app.obd.ui.RadarDataStore
import app.obd.ui.SubscriptionManager
import app.obd.ui.SupportChatNotifier
import app.obd.ui.TpmsLauncher
import com.meldarel.obd.MainActivity
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Codes 0 to 10 have their own branches, and any other value falls through to the tyre-sensor
 * launch in the else branch.
 */
class BackgroundTask2(val context: Context, val task: Int) : Runnable {
    override fun run() {
        when (task) {
            0 -> {
                // Task 0 runs no work itself. It queues task 1 on a new pool with no core threads
                // and at most one worker, so the update check runs off the caller's thread.
                ThreadPoolExecutor(
                    0, 1, 0L, TimeUnit.MILLISECONDS,
                    LinkedBlockingQueue<Runnable>()
                ).execute(BackgroundTask2(context, 1))
            }
            1 -> UpdateChecker.start(context, Handled(), UpdateChecker.listener, false)
            2 -> {
                ConnectionHistory.pendingFlush = null
                // Records on the current attempt how many distinct ecu:pid readings were seen.
                ConnectionHistory.withCurrentAttempt(context, ObdValueConverter(17))
            }
            3 -> {
                val dst = MapDownloader.getMapFile(context)
                dst.parentFile?.mkdirs()
                // The download goes to a part file in the same folder. The existing map is deleted
                // and replaced by a rename only after the download returns without throwing, and a
                // failed rename is turned into an exception.
                val tmp = File(dst.parentFile, "egypt.pmtiles.part")
                var err: String? = null
                try {
                    MapDownloader.downloadMap(context, tmp)
                    dst.delete()
                    if (!tmp.renameTo(dst)) throw CodingIoException("storage")
                } catch (e: Exception) {
                    // A cancelled download gets a resume message instead of an error text, and err
                    // stays null only on success.
                    err = if (MapDownloader.cancelled)
                        MapDownloader.localize("أُوقف التنزيل؛ سيكمل من حيث توقف", "Stopped; it will continue where it left off")
                    else ErrorMessages.userMessage("تعذر تنزيل الخريطة", "Map download failed", e)
                }
                // Ready is cleared on both outcomes. Progress is forced to 100 only on success,
                // and listeners are notified after all fields are set.
                MapDownloader.ready = false; MapDownloader.statusText = err
                if (err == null) MapDownloader.progress = 100
                MapDownloader.postUpdate()
            }
            4 -> {
                // Drop expired, stopped and sign-in popups and close the one on screen
                val pending = ImportantPopupManager.loadPending(context)
                // Pending popups whose itemId starts with one of the three prefixes are dropped.
                val kept = pending.filter { popup ->
                    !popup.itemId.startsWith("expired:") && !popup.itemId.startsWith("stopped:") &&
                        !popup.itemId.startsWith("signin:")
                }
                // The list is saved and notification 7300 is cancelled only when at least one
                // popup was removed.
                if (kept.size != pending.size) {
                    ImportantPopupManager.savePending(context, kept)
                    context.getSystemService(NotificationManager::class.java)?.cancel(7300)
                }
                if (ImportantPopupManager.dialogShowing) {
                    val shownId = ImportantPopupManager.currentId
                    // The on-screen dialog is closed only when its id has one of the same
                    // prefixes. Any exception from dismiss is ignored.
                    if (shownId != null && (shownId.startsWith("expired:") || shownId.startsWith("stopped:") ||
                            shownId.startsWith("signin:"))) {
                        val dialog = ImportantPopupManager.dialog
                        if (dialog != null) {
                            try {
                                if (dialog.isShowing) dialog.dismiss()
                            } catch (_: Exception) {}
                        }
                    }
                }
            }
            5 -> ImportantPopupManager.showPending(context)
            // Task 6 does exactly what task 5 does.
            6 -> ImportantPopupManager.showPending(context)
            7 -> {
                val p = RadarDataStore.getPrefs(context)
                // The attempt time and "checking" are stored before any network access, so
                // "checking" remains if neither the success nor the failure write runs.
                p.edit().putLong("attempt", System.currentTimeMillis())
                    .putString("result", "checking").apply()
                var c: HttpURLConnection? = null
                try {
                    // The cached dataset is loaded first so that the empty-cameras check on a 304
                    // response sees what is stored locally.
                    RadarDataStore.instance.loadDataset(context)
                    val url = URL("https://speedcams.world/downloads/eg/eg-all.csv")
                    c = url.openConnection() as HttpURLConnection
                    c.connectTimeout = 15_000; c.readTimeout = 20_000
                    c.setRequestProperty("User-Agent", "CarMate/0.32.0 (Egypt camera dataset)")
                    // The stored ETag makes this a conditional request, and the server may answer
                    // 304 to it.
                    p.getString("etag", null)?.let { c.setRequestProperty("If-None-Match", it) }
                    when (c.responseCode) {
                        HttpURLConnection.HTTP_NOT_MODIFIED -> {
                            // A 304 is accepted only when the cache holds cameras. Otherwise
                            // require(false) throws and the result becomes "failed".
                            if (RadarDataStore.data.cameras.isEmpty()) require(false)  // need cache
                        }
                        HttpURLConnection.HTTP_OK -> {
                            val body = c.inputStream.bufferedReader(Charsets.UTF_8).use { br ->
                                val buf = StringBuilder(); val ch = CharArray(8192); var read: Int
                                while (br.read(ch).also { read = it } >= 0) {
                                    // The body is capped at 8,000,000 chars. For example, a chunk
                                    // that takes the buffer from 7,999,000 to 8,007,192 throws and
                                    // marks the result as failed.
                                    require(buf.length + read <= 8_000_000)
                                    buf.appendRange(ch, 0, read)
                                }
                                buf.toString()
                            }
                            // The new body is stored together with the response's ETag for the
                            // next conditional request.
                            RadarDataStore.saveDataset(context, body, c.getHeaderField("ETag"))
                        }
                        else -> require(false)
                    }
                    // This is reached only when the response was a usable 304 or a saved 200.
                    p.edit().putLong("success", System.currentTimeMillis())
                        .putString("result", "success").apply()
                } catch (_: Exception) {
                    p.edit().putString("result", "failed").apply()
                } finally {
                    // Whatever the outcome, the connection is closed and the updating flag is
                    // reset.
                    c?.disconnect()
                    RadarDataStore.updating.set(false)
                }
            }
            8 -> SupportChatNotifier.syncDelivery(context)
            9 -> AssistantHelper.startAssistantWithDefaults(context.applicationContext, true, 4)
            10 -> try { context.startActivity(Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)) } catch (_: Exception) {}
            else -> {
                val info = ActivityManager.RunningAppProcessInfo()
                ActivityManager.getMyMemoryState(info)
                // Any importance value above IMPORTANCE_FOREGROUND counts as running in the
                // background.
                val bg = info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                val usable = !bg || Settings.canDrawOverlays(context)
                // In the background without overlay permission, openTargetApp is never tried and
                // the notification is posted directly. The notification is also posted when the
                // app fails to open.
                if (!usable || !TpmsLauncher.openTargetApp(context)) {
                    TpmsLauncher.postAlertNotification(context,
                        SubscriptionManager.localize("اضغط لفتح برنامج الحساسات", "Tap to open the tyre-sensor app"),
                        SubscriptionManager.localize(
                            "اتصل OBD؛ افتح برنامج ضغط الإطارات ليبدأ قراءة الحساسات",
                            "OBD connected; open the tyre-pressure app so it starts reading the sensors"))
                }
            }
        }
    }
}
