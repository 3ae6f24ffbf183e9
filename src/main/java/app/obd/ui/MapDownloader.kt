/*
 * Fetches a JSON manifest that lists the map as ordered parts and validates it. It then rebuilds
 * the map file by keeping the valid prefix already on disk and downloading each remaining part,
 * with up to three attempts per part. Each part is held in memory and checked against its SHA-256
 * before it is appended, and one running digest covers the whole file in part order. Progress and
 * cancellation pass through the shared volatile fields. updateProgress writes progress and posts
 * listener callbacks to the main thread, while cancelled is polled during downloads. downloadMap
 * blocks on network and disk I/O.
 */
package app.obd.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.storage.StorageManager
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Downloads the Egypt offline map, which is published in several parts.
 *
 * Each part and the complete file are SHA-256 verified. Existing valid parts
 * are reused, so an interrupted download can continue instead of starting at
 * zero.
 */
object MapDownloader {

    @JvmField @Volatile var ready = false
    /**
     * Whole percent from 0 to 100, written by updateProgress before listeners are posted.
     */
    @JvmField @Volatile var progress = 0
    @JvmField @Volatile var statusText: String? = null
    /**
     * Polled before each attempt and each read chunk, and any check that sees it set throws
     * "cancelled". Nothing in this object resets it.
     */
    @JvmField @Volatile var cancelled = false

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Callbacks run on the main thread by postUpdate. Copy-on-write lets listeners change while a
     * post is iterating.
     */
    @JvmField val listeners = CopyOnWriteArrayList<Function0<*>>()

    /**
     * A missing file has length 0, so the map counts as installed only above 1,000,000 bytes.
     */
    @JvmStatic fun isMapInstalled(context: Context): Boolean = getMapFile(context).length() > 1_000_000

    @JvmStatic fun getMapFile(context: Context): File = File(context.filesDir, "maps/egypt.pmtiles")

    @JvmStatic fun postUpdate() {
        mainHandler.post { listeners.forEach { it() } }
    }

    private data class MapPart(val size: Long, val file: String, val sha256: String)

    private data class MapManifest(
        val size: Long,
        val sha256: String,
        val date: String,
        val parts: List<MapPart>,
    )

    /**
     * Reading responseCode sends the request, so any non-200 final status disconnects and throws
     * HttpException with that code. Callers therefore only receive connections with a 200 body.
     */
    private fun openConnection(url: String): HttpURLConnection {
        return (URL(url).openConnection() as HttpURLConnection).apply {
            connectTimeout = 20_000
            readTimeout = 60_000
            instanceFollowRedirects = true
            setRequestProperty("User-Agent", "CarMate/0.84.1 (Android; com.meldarel.obd)")
            if (responseCode != 200) {
                disconnect()
                throw HttpException(responseCode)
            }
        }
    }

    /**
     * Any missing key, wrong type or failed check yields null instead of throwing. Hashes are
     * lowercased first, so uppercase hex in the JSON is accepted.
     */
    private fun parseManifest(text: String): MapManifest? = try {
        val json = JSONObject(text)
        val partsJson = json.getJSONArray("parts")
        val parts = (0 until partsJson.length()).map { index ->
            val part = partsJson.getJSONObject(index)
            MapPart(
                size = part.getLong("size"),
                file = part.getString("file"),
                sha256 = part.getString("sha256").lowercase(Locale.ROOT),
            )
        }
        val manifest = MapManifest(
            size = json.getLong("size"),
            sha256 = json.getString("sha256").lowercase(Locale.ROOT),
            date = json.optString("date"),
            parts = parts,
        )
        // Part sizes must sum exactly to the whole size, for example 40 + 60 = 100. Every name
        // must match the allowed characters and may not consist only of dots, which keeps names
        // like . or .. out of the part URL.
        if (
            manifest.parts.isNotEmpty() &&
            manifest.sha256.matches(sha256Pattern) &&
            manifest.parts.sumOf { it.size } == manifest.size &&
            manifest.parts.all {
                it.file.matches(fileNamePattern) &&
                    it.file.any { char -> char != '.' } &&
                    it.size > 0 &&
                    it.sha256.matches(sha256Pattern)
            }
        ) {
            manifest
        } else null
    } catch (_: Exception) {
        null
    }

    fun downloadMap(context: Context, file: File) {
        val manifestConnection = openConnection("$MAP_BASE_URL/egypt-map.json")
        val manifestText = try {
            manifestConnection.inputStream.use { input ->
                val out = ByteArrayOutputStream()
                val buffer = ByteArray(8192)
                // Each read asks for at most the room left under 256 KiB, so a longer body is cut
                // off at that limit.
                while (out.size() < 256 * 1024) {
                    val read = input.read(buffer, 0, minOf(buffer.size, 256 * 1024 - out.size()))
                    if (read < 0) break
                    out.write(buffer, 0, read)
                }
                out.toString("UTF-8")
            }
        } finally {
            manifestConnection.disconnect()
        }
        val manifest = parseManifest(manifestText) ?: error(
            localize("ملف الفهرس غير صالح", "invalid map manifest")
        )

        // Whole-file hash in part order. verifyExistingParts feeds the reused prefix first, then
        // each new part is added as it is appended.
        val digest = MessageDigest.getInstance("SHA-256")
        var bytesDownloaded = 0L
        if (file.exists()) {
            bytesDownloaded = file.inputStream().buffered().use { existing ->
                verifyExistingParts(existing, manifest.parts, digest)
            }
        }
        // Truncates the file to the verified prefix, dropping any corrupt or partial tail before
        // parts are appended.
        RandomAccessFile(file, "rw").use { it.setLength(bytesDownloaded) }
        val availableBytes = try {
            val storage = context.getSystemService(StorageManager::class.java)!!
            storage.getAllocatableBytes(storage.getUuidForPath(context.filesDir))
        } catch (_: Exception) {
            context.filesDir.usableSpace
        }
        val missingBytes = manifest.size - bytesDownloaded
        val reserve = 50L * 1024 * 1024
        // Needs the missing bytes plus a 50 MiB reserve, so 300 MiB missing requires 350 MiB free.
        // The message rounds the missing bytes down to whole MiB before adding 50.
        if (availableBytes < missingBytes + reserve) {
            throw IllegalStateException(
                localize(
                    "المساحة غير كافية: يلزم ${missingBytes / (1024 * 1024) + 50} ميجا",
                    "not enough space: ${missingBytes / (1024 * 1024) + 50} MB needed"
                )
            )
        }
        updateProgress(bytesDownloaded, manifest.size)
        var partStart = 0L
        for (part in manifest.parts) {
            val partEnd = partStart + part.size
            // With sizes 100, 100 and 100 and 200 bytes verified, parts ending at 100 and 200 are
            // skipped and only the third is fetched.
            if (partEnd <= bytesDownloaded) {
                partStart = partEnd
                continue
            }
            val partBytes = ByteArrayOutputStream(part.size.toInt())
            var verified = false
            // A length or hash mismatch just retries. An exception is swallowed on attempts 0 and
            // 1 but rethrown on attempt 2 or when cancelled.
            for (attempt in 0..2) {
                if (cancelled) throw IllegalStateException("cancelled")
                partBytes.reset()
                try {
                    val connection = openConnection("$MAP_BASE_URL/${part.file}")
                    try {
                        connection.inputStream.use { input ->
                            val buffer = ByteArray(128 * 1024)
                            // Reads past the expected size so an oversized part is detected.
                            while (partBytes.size() <= part.size) {
                                if (cancelled) throw IllegalStateException("cancelled")
                                val read = input.read(buffer)
                                if (read < 0) break
                                partBytes.write(buffer, 0, read)
                                // Counts in-flight bytes on top of finished parts, so a retried
                                // part can make the percentage drop back.
                                updateProgress(
                                    bytesDownloaded + partBytes.size(),
                                    manifest.size
                                )
                            }
                        }
                    } finally {
                        connection.disconnect()
                    }
                    // A short or oversized body skips hashing and leaves verified false, so the
                    // next attempt runs.
                    if (partBytes.size().toLong() == part.size) {
                        val actual = MessageDigest.getInstance("SHA-256")
                            .digest(partBytes.toByteArray())
                            .joinToString("") { "%02x".format(it) }
                        verified = actual == part.sha256
                    }
                } catch (error: Exception) {
                    if (cancelled || attempt == 2) throw error
                }
                if (verified) break
            }
            // Reached only when the last attempt ended without an exception and still did not
            // match.
            if (!verified) {
                throw IllegalStateException(
                    localize("الجزء ${part.file} لا يطابق البصمة", "part ${part.file} failed its checksum")
                )
            }
            val verifiedBytes = partBytes.toByteArray()
            // Only the first part is header-checked: its first seven bytes must read PMTiles in
            // ASCII and the eighth must equal 3, or nothing from it is written.
            if (partStart == 0L) {
                val header = verifiedBytes.copyOf(8)
                if (
                    header.size < 8 ||
                    String(header, 0, 7, Charsets.US_ASCII) != "PMTiles" ||
                    header[7] != 3.toByte()
                ) {
                    throw IllegalStateException(
                        localize("الملف ليس خريطة PMTiles", "not a PMTiles map file")
                    )
                }
            }
            // Appending is correct because the file was truncated to the prefix and each write
            // adds exactly one full part, so the file length always equals partStart.
            FileOutputStream(file, true).use { it.write(verifiedBytes) }
            digest.update(verifiedBytes)
            bytesDownloaded += part.size
            updateProgress(bytesDownloaded, manifest.size)
            partStart = bytesDownloaded
        }
        val actual = digest.digest().joinToString("") { "%02x".format(it) }
        if (actual != manifest.sha256) {
            // Deleting on a whole-file mismatch makes the next run start from zero instead of
            // reusing parts.
            file.delete()
            throw IllegalStateException(
                localize("بصمة الملف الكامل لا تطابق؛ أعد التنزيل", "whole-file checksum mismatch; download again")
            )
        }
        // The date is saved under egyptMapDate only after the full hash has matched.
        if (!manifest.date.isNullOrBlank()) {
            VehicleProfiles.getPrefs(context)
                .edit()
                .putString("egyptMapDate", manifest.date)
                .apply()
        }
    }

    /**
     * Checks the parts already on disk in order and feeds every valid one into [digest].
     * Returns the number of bytes covered by the leading valid parts.
     */
    private fun verifyExistingParts(
        existing: BufferedInputStream,
        parts: List<MapPart>,
        digest: MessageDigest,
    ): Long {
        val buffer = ByteArray(128 * 1024)
        var verifiedBytes = 0L
        for (part in parts) {
            val partDigest = MessageDigest.getInstance("SHA-256")
            val partBytes = ByteArrayOutputStream()
            var remaining = part.size
            while (remaining > 0) {
                val read = existing.read(
                    buffer,
                    0,
                    minOf(buffer.size.toLong(), remaining).toInt()
                )
                // A file that ends mid-part stops the scan, so that partial part is not counted
                // and is truncated away later.
                if (read < 0) return verifiedBytes
                partDigest.update(buffer, 0, read)
                partBytes.write(buffer, 0, read)
                remaining -= read
            }
            val actual = partDigest.digest()
                .joinToString("") { "%02x".format(it) }
            // The first bad part ends the scan even if later parts are intact, because appending
            // needs a contiguous prefix.
            if (actual != part.sha256) return verifiedBytes
            // Only verified bytes enter the whole-file digest, which keeps it in step with the
            // returned length.
            digest.update(partBytes.toByteArray())
            verifiedBytes += part.size
        }
        return verifiedBytes
    }

    private fun updateProgress(bytes: Long, total: Long) {
        // Total is floored at 1 to avoid dividing by zero, so 150 of 600 bytes gives 25. Listeners
        // are posted only when the whole percent changes.
        val value = (bytes * 100 / total.coerceAtLeast(1)).toInt().coerceIn(0, 100)
        if (value != progress) {
            progress = value
            postUpdate()
        }
    }

    /**
     * Returns the English text when Translator.translationEnabled is true, otherwise the Arabic
     * text.
     */
    fun localize(ar: String, en: String): String =
        if (Translator.translationEnabled) en else ar

    private const val MAP_BASE_URL =
        "https://maps.example/egypt-2026-10-26"
    private val sha256Pattern = Regex("[0-9a-f]{64}")
    /**
     * Allows only letters, digits, dot, underscore and hyphen, with no slash, so each name stays
     * one segment under the base URL.
     */
    private val fileNamePattern = Regex("[A-Za-z0-9._-]{1,80}")
}
