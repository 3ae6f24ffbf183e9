/*
 * Runs the in-app update flow as one process-wide object. checkForUpdates throttles and queues a
 * check, fetchUpdateFeed fetches and validates the JSON feed, startDownload queues a download that
 * streams the package through downloadTo, and verifyApk checks the archive's package, version and
 * signers against the installed app. Volatile fields hold the current offer, progress and status
 * for other threads, while shared preferences keep the announcement, the downloaded version and
 * hash, and the verified install hash across restarts. restoreAnnouncement rebuilds the in-memory
 * state from those preferences. Both kinds of task run one at a time on the single-thread executor
 * and are given a snapshot of generation.
 */
package app.obd.ui

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.SystemClock
import app.core.ApkSignatureReader
import app.core.FileHasher
import app.core.DateUtils
import app.core.UpdateNotifier
import app.core.VersionUtils
import app.update.UpdateTask
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.Executors
import java.util.regex.Pattern
import org.json.JSONException
import org.json.JSONObject

object UpdateManager {
    /**
     * Five minutes between ordinary automatic checks; the one-minute FAILURE_INTERVAL_MS is the
     * spacing checkForUpdates uses when called with startup set.
     */
    private const val AUTOMATIC_INTERVAL_MS = 5  * 60_000L
    private const val FAILURE_INTERVAL_MS = 60  * 1_000L
    /**
     * 100 MiB (104,857,600 bytes), enforced both against the declared Content-Length and against
     * the running byte count in downloadTo.
     */
    private const val MAX_PACKAGE_BYTES = 100L * 1024 * 1024
    private const val FEED_BODY_MAX = 32_000
    private const val NOTIFICATION_ID = 2201
    private const val AUTO_CHECK_PREF = "autoCheck"
    private const val ANNOUNCEMENT_PREF = "updateAnnouncement"
    private const val DOWNLOADED_VERSION_PREF = "downloadedVersion"
    private const val DOWNLOADED_HASH_PREF = "downloadedHash"
    private const val INSTALL_HASH_PREF = "verifiedInstallHash"
    /**
     * A single thread, so check and download tasks never overlap and run in the order they were
     * submitted.
     */
    val executor = Executors.newSingleThreadExecutor()

    @JvmField
    val instance: UpdateManager = this

    @Volatile @JvmField
    var checkInProgress = false

    /**
     * Holds a SystemClock.elapsedRealtime value; -1 means no check has run since start or since
     * reset, so the throttle in checkForUpdates is skipped.
     */
    var lastCheckedAt = -1L
    @JvmField
    var generation = 0

    @Volatile @JvmField
    var availableVersion: String = ""

    @Volatile @JvmField
    var mandatoryUpdate: Boolean = false

    @Volatile @JvmField
    var changelog: String = ""

    @Volatile @JvmField
    var downloading: Boolean = false

    @Volatile @JvmField
    var statusMessage: String = ""

    @Volatile @JvmField
    var downloadedBytes: Long = 0

    @Volatile @JvmField
    var totalBytes: Long = 0L

    @Volatile @JvmField
    var installPending: Boolean = false

    @JvmField
    var downloadStart: Long = 0

    @Volatile @JvmField
    var pendingUpdate: Offer? = null

    @JvmStatic @JvmName("getUpdateFile")
    fun pendingUpdateFile(context: Context): File = File(getUpdateDir(context), "update.apk")

    /**
     * The stored hash must be exactly 64 lowercase hex characters and install-<hash>.apk must
     * exist as a regular file; otherwise require throws IllegalArgumentException.
     */
    fun getVerifiedInstallFile(context: Context): File {
        val hash = SubscriptionManager.getPrefs(context)
            .getString(INSTALL_HASH_PREF, "")
            .orEmpty()
        require(hash.matches(Regex("[a-f0-9]{64}"))) { "Unverified APK" }
        return File(getUpdateDir(context), "install-$hash.apk").also { require(it.isFile) }
    }

    @JvmStatic
    fun reset(application: Application) {
        // Tasks submitted before this carry the old value, because checkForUpdates and
        // startDownload snapshot generation when they queue work.
        generation++
        pendingUpdate = null
        availableVersion = ""
        mandatoryUpdate = false
        changelog = ""
        statusMessage = ""
        downloadStart = 0
        // Clearing this lets the next non-forced checkForUpdates run at once instead of waiting
        // out the interval.
        lastCheckedAt = -1L
        SubscriptionManager.getPrefs(application).edit()
            .remove(DOWNLOADED_VERSION_PREF)
            .remove(DOWNLOADED_HASH_PREF)
            .remove(ANNOUNCEMENT_PREF)
            .apply()
        UpdateNotifier.lastDialogKey = ""
        application.getSystemService(NotificationManager::class.java)
            ?.cancel(NOTIFICATION_ID)
        SubscriptionManager.getPrefs(application).edit().remove("updateNotified").apply()
        // Unlike clearUpdateState, reset also drops the downloaded version and hash and deletes
        // the cached package.
        pendingUpdateFile(application).delete()
    }

    @Throws(IOException::class)
    @JvmStatic @JvmName("downloadApk")
    fun downloadTo(context: Context, update: Offer, file: File): Int {
        val conn = URL(update.url).openConnection() as HttpURLConnection
        try {
            // With redirects off, a 3xx status is returned to the caller as a plain code instead
            // of being followed.
            conn.instanceFollowRedirects = false
            conn.connectTimeout = 15000
            conn.readTimeout = 30000
            require(isAllowedUrl(update.url))
            val code = conn.responseCode
            // Non-200 codes are returned without opening the output file.
            if (code != 200) return code
            val declared = conn.contentLengthLong
            // contentLengthLong is -1 when the length is unknown, which passes this check; the
            // per-chunk check further down still caps the size.
            require(declared <= MAX_PACKAGE_BYTES)
            var received = 0L
            // Only a positive declared length replaces the offer size that startDownload put into
            // totalBytes.
            if (declared > 0L) totalBytes = declared
            conn.inputStream.use { input ->
                FileOutputStream(file).use { output ->
                    val tick = MainActionHandler(context, 5, update)
                    val buffer = ByteArray(8 * 1024)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        received += read
                        // A failed require throws IllegalArgumentException, not IOException, and
                        // the stream is closed by use.
                        require(received <= MAX_PACKAGE_BYTES)
                        output.write(buffer, 0, read)
                        tick.invoke(received)
                    }
                }
            }
            return 200
        } finally {
            conn.disconnect()
        }
    }

    /**
     * Forgets the current offer, the announcement and the notification, but keeps generation,
     * throttle state and any downloaded file.
     */
    @JvmStatic @JvmName("clearState")
    fun clearUpdateState(context: Context) {
        pendingUpdate = null
        availableVersion = ""
        mandatoryUpdate = false
        changelog = ""
        SubscriptionManager.getPrefs(context).edit().remove(ANNOUNCEMENT_PREF).apply()
        UpdateNotifier.lastDialogKey = ""
        context.getSystemService(NotificationManager::class.java)?.cancel(NOTIFICATION_ID)
        SubscriptionManager.getPrefs(context).edit().remove("updateNotified").apply()
    }

    @Throws(IOException::class, NoSuchAlgorithmException::class, JSONException::class)
    @JvmStatic
    fun fetchUpdateFeed(context: Context): JSONObject {
        // The cohort is a stable hash derived from the installation identity
        val cohortDigest = MessageDigest.getInstance("SHA-256")
            .digest("Roadlink updates:".plus(SubscriptionManager.getHardwareId(context)).toByteArray(Charsets.UTF_8))
        // Gives 64 lowercase hex characters, the same for every call on one device, because the
        // input is a fixed prefix plus the hardware ID.
        val cohort = cohortDigest.joinToString("") { "%02x".format(it) }
        val session = SubscriptionManager.getActiveKey()
        // With an active key the request becomes a JSON POST; without one it is a GET that carries
        // the same code, channel and cohort in the query string.
        val address = if (session != null) "https://control.roadlink.example/api/subscriptions/updates"
        else "https://control.roadlink.example/api/updates?code=136&channel=stable&cohort=".plus(cohort)
        val conn = URL(address).openConnection() as HttpURLConnection
        try {
            conn.instanceFollowRedirects = false
            conn.connectTimeout = 5000
            conn.readTimeout = 20000
            if (session != null) {
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", "application/json")
                val body = JSONObject().put("session", session).put("device", SubscriptionManager.getDeviceId(context))
                    .put("code", 136).put("channel", "stable").put("cohort", cohort)
                conn.outputStream.use { output ->
                    output.write(body.toString().toByteArray(Charsets.UTF_8))
                }
            }
            // Any non-200 status, including an unfollowed redirect, becomes IOException.
            if (conn.responseCode != 200) throw IOException("Update feed unavailable")
            val feed = conn.inputStream.use { input ->
                JSONObject(String(FileHasher.readLimited(input, FEED_BODY_MAX), Charsets.UTF_8))
            }
            // getBoolean throws JSONException if the key is missing; a false value makes require
            // throw IllegalArgumentException.
            require(feed.getBoolean("success"))
            if (feed.getBoolean("update_available")) {
                // The download URL is checked only when an update is announced, so callers can
                // rely on an accepted feed carrying an allowed URL.
                require(isAllowedUrl(feed.getJSONObject("update").getString("download_url")))
            }
            return feed
        } finally {
            conn.disconnect()
        }
    }

    @JvmStatic
    fun isAllowedUrl(url: String): Boolean =
        url.matches(Regex("https://roadlink\\.example/download/[A-Za-z0-9._-]+\\.zip")) ||
            url.matches(Regex("https://control\\.roadlink\\.example/api/update-copy/[a-f0-9]{32}/[0-9]{10}/[a-f0-9]{64}/[a-f0-9]{64}\\.zip"))

    fun restoreAnnouncement(application: Application) {
        try {
            val prefs = SubscriptionManager.getPrefs(application)
            val encoded = prefs.getString(ANNOUNCEMENT_PREF, null) ?: return
            val value = JSONObject(encoded)
            val version = value.getString("version")
            // A stored version that is no longer newer than the baseline is removed, not shown.
            if (!VersionUtils.isNewerThanBaseline(version)) {
                clearUpdateState(application)
                return
            }
            val url = value.getString("url")
            require(isAllowedUrl(url))
            val sha256 = value.optString("hash")
            availableVersion = version
            mandatoryUpdate = value.optBoolean("mandatory")
                || DateUtils.isBefore(value.optString("deadline"), System.currentTimeMillis())
            changelog = value.optString("changelog")
            // Without a valid 64-hex hash the version and changelog are still shown, but
            // pendingUpdate stays null, so startDownload does nothing.
            pendingUpdate = if (Pattern.compile("[a-fA-F0-9]{64}").matcher(sha256).matches()) {
                Offer(version, url, sha256, mandatoryUpdate, value.optLong("size"))
            } else {
                null
            }
            statusMessage = SubscriptionManager.localize(
                "تحديث معروف متاح؛ جاري إعادة التحقق: ",
                "Known update available; rechecking: "
            ) + version
        } catch (_: Exception) {
            // Any parse or validation failure discards the stored announcement instead of leaving
            // partial state.
            clearUpdateState(application)
        }
    }

    @JvmStatic
    fun getUpdateDir(context: Context): File = File(context.cacheDir, "pwf-updates").also { it.mkdirs() }

    @JvmStatic @JvmName("isDownloadReady")
    fun isUpdateDownloaded(context: Context): Boolean {
        val file = pendingUpdateFile(context)
        // A blank availableVersion always gives false, even if the file and the preference exist.
        return file.isFile &&
            SubscriptionManager.getPrefs(context).getString(DOWNLOADED_VERSION_PREF, "") == availableVersion &&
            availableVersion.isNotBlank()
    }

    @JvmStatic
    fun getDownloadPercent(): Int {
        val done = downloadedBytes
        val total = totalBytes
        // Example: 3,000 of 12,000 bytes gives 25. A total of 0, as when the offer size was
        // missing and no length was declared, gives -1 for unknown progress.
        return (if (total > 0) (done.coerceAtLeast(0).times(100) / total).toInt().coerceIn(0, 100) else -1)
    }

    @Suppress("DEPRECATION")
    @Throws(InvalidIdException::class, PackageManager.NameNotFoundException::class, NoSuchAlgorithmException::class)
    @JvmStatic
    fun verifyApk(c: Context, file: File, expected: String) {
        val packageManager = c.packageManager
        val sdk = Build.VERSION.SDK_INT
        // From API 28 signer data comes from signingInfo; older releases use the deprecated
        // signatures array.
        val flags = if (sdk >= 28) PackageManager.GET_SIGNING_CERTIFICATES else PackageManager.GET_SIGNATURES
        val archive = packageManager.getPackageArchiveInfo(file.absolutePath, flags)
            ?: throw InvalidIdException("APK")
        val installed = packageManager.getPackageInfo(c.packageName, flags)
        val archiveCode = if (sdk >= 28) archive.longVersionCode else archive.versionCode.toLong()
        val installedCode = if (sdk >= 28) installed.longVersionCode else installed.versionCode.toLong()
        if (archive.packageName != c.packageName) throw InvalidIdException("PACKAGE")
        // versionName must match exactly and the version code must be strictly higher, so
        // reinstalling the same or an older build fails.
        if (archive.versionName != expected || archiveCode <= installedCode) throw InvalidIdException("APK_VERSION")
        val archiveSigners = if (sdk >= 28) archive.signingInfo?.apkContentsSigners else archive.signatures
        val installedSigners = if (sdk >= 28) installed.signingInfo?.apkContentsSigners else installed.signatures
        val installedDigests: Set<String> = installedSigners?.map { signer ->
            MessageDigest.getInstance("SHA-256").digest(signer.toByteArray()).joinToString("") { "%02x".format(it) }
        }?.toSet() ?: emptySet()
        val archiveDigests: Set<String> = archiveSigners?.map { signer ->
            MessageDigest.getInstance("SHA-256").digest(signer.toByteArray()).joinToString("") { "%02x".format(it) }
        }?.toSet() ?: emptySet()
        // Signers read straight from the APK signing block; a read failure leaves this set empty
        var blockDigests: Set<String> = emptySet()
        try {
            // Any read failure is swallowed, so this set stays empty and only the archive signers
            // can satisfy the check below.
            RandomAccessFile(file, "r").use { blockDigests = ApkSignatureReader.readSignerDigests(it) as Set<String> }
        } catch (_: Exception) {
        }
        // && binds tighter than ||: this fails when no installed signers are found, or when
        // neither the archive set nor the block set equals the installed set. Example: installed
        // {a}, archive {a,b} and block {a} passes through the block set.
        if (installedDigests.isEmpty() || archiveDigests != installedDigests && blockDigests != installedDigests) {
            throw InvalidIdException("APK_SIGNATURE")
        }
    }

    @Synchronized
    fun checkForUpdates(context: Context, force: Boolean, startup: Boolean) {
        val appContext = context.applicationContext
        // At most one check is queued at a time; the flag is set below while the lock is held.
        if (checkInProgress) return
        if (!force && !SubscriptionManager.activated) return
        val automatic = SubscriptionManager.getPrefs(appContext).getBoolean(AUTO_CHECK_PREF, true)
        val current = SystemClock.elapsedRealtime()
        val previous = lastCheckedAt
        if (!force && !automatic) return
        // Example: previous 1,000,000 and current 1,030,000 in a startup call gives 30,000 ms,
        // under the 60,000 ms interval, so the call returns. If current is below previous the
        // throttle is bypassed.
        if (!force && previous >= 0L && (current >= previous && current - previous < if (startup) FAILURE_INTERVAL_MS else AUTOMATIC_INTERVAL_MS)) return
        lastCheckedAt = SystemClock.elapsedRealtime()
        checkInProgress = true
        statusMessage = SubscriptionManager.localize("جاري فحص التحديثات…", "Checking for updates…")
        val taskGeneration = generation
        SubscriptionManager.notifyStateChanged()
        val startedAt = SystemClock.elapsedRealtime()
        // The application context is passed so that the queued task holds no Activity.
        executor.execute(CheckTask(appContext, taskGeneration, startedAt))
    }

    @Synchronized
    fun startDownload(context: Context) {
        val update = pendingUpdate ?: return
        if (downloading) return
        downloading = true
        downloadedBytes = 0
        // A negative or unknown offer size becomes 0, which makes getDownloadPercent report -1
        // until downloadTo sees a declared length.
        totalBytes = update.size.coerceAtLeast(0L)
        val taskGeneration = generation
        SubscriptionManager.notifyStateChanged()
        executor.execute(UpdateTask(taskGeneration, 3, context, update))
    }

}
