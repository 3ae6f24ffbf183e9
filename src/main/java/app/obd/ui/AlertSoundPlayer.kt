/*
 * Plays one alert sound at a time through MediaPlayer, holding transient audio focus while it
 * plays. Requests that arrive during playback are queued, and playNext starts the first queued
 * sound while the rest keep waiting. stop is the single teardown path: it empties the queue,
 * cancels pending main-thread posts, releases the player and gives up focus. Both play and
 * playNext call it before starting anything.
 */
package app.obd.ui

import android.app.Application
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import com.meldarel.obd.R
import java.io.File

class AlertSoundPlayer(context: Context) {
    private val app: Application
    @JvmField val handler: Handler
    private val audioManager: AudioManager
    private val attributes: AudioAttributes
    @JvmField var player: MediaPlayer? = null
    /**
     * Holds at most 8 distinct sound names waiting for the current one to end.
     */
    private val queue = ArrayDeque<String>()
    private var focusRequest: AudioFocusRequest? = null

    init {
        val app = context.getApplicationContext() as Application
        this.app = app
        handler = Handler(Looper.getMainLooper())
        val audioService = context.getSystemService(AudioManager::class.java)
        audioManager = audioService!!
        attributes = AudioAttributes.Builder().setUsage(13).setContentType(4).build()
    }

    fun playNext() {
        // The copy is needed because stop() clears the queue. The remainder is re-added only after
        // play(), since play() itself calls stop() again.
        val snapshot = queue.toList()
        stop()
        if (!snapshot.isEmpty()) {
            val next = snapshot.first()
            play(next, false)
            queue.addAll(snapshot.drop(1))
        }
    }

    fun play(sound: String, bypassQuiet: Boolean) {
        // While a sound is playing, further sounds are queued unless they interrupt.
        if (player != null && !bypassQuiet) {
            // A full queue or a name that is already waiting drops the request silently.
            if (queue.size < 8 && sound !in queue) {
                queue.addLast(sound)
            }
            return
        }
        stop()
        val builder = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
        val focusRequest = builder.setAudioAttributes(attributes)
            .setOnAudioFocusChangeListener(FocusListener(0, this))
            .build()
        val request = focusRequest
        this.focusRequest = request
        val focusResult = audioManager.requestAudioFocus(request)
        // If focus is refused, the sound is dropped rather than queued.
        if (focusResult != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            stop()
            return
        }
        val player = MediaPlayer()
        val attributes1 = attributes
        this.player = player
        try {
            player.setAudioAttributes(attributes1)
            if (sound.startsWith("local:", false)) {
                val file = sound.removePrefix("local:")
                // Only names made of letters, digits and hyphens and ending in .audio are
                // accepted. So "local:my-tone.audio" reads alert-sounds/my-tone.audio under
                // filesDir, while a name with a slash or extra dots fails and throws.
                if ("[a-zA-Z0-9-]+\\.audio"
                        .toPattern().matcher(file as CharSequence).matches()
                ) {
                    val localFile = File(app.filesDir, "alert-sounds/" + file)
                    player.setDataSource(localFile.absolutePath)
                } else {
                    throw IllegalArgumentException("Failed requirement.")
                }
            } else {
                // Any unrecognised name plays the beep sound.
                val rawId = when (sound) {
                    "alarm" -> R.raw.alarm_alert
                    "chime" -> R.raw.chime_alert
                    "fall" -> R.raw.fall_alert
                    "horn" -> R.raw.horn_alert
                    "pulse" -> R.raw.pulse_alert
                    "siren" -> R.raw.siren_alert
                    else -> R.raw.beep_alert
                }
                val descriptor = app.resources.openRawResourceFd(rawId)
                descriptor.use {
                    player.setDataSource(
                        it.fileDescriptor,
                        it.startOffset,
                        it.length
                    )
                }
            }
            player.setOnPreparedListener(PlayerPreparedListener2(this))
            player.setOnCompletionListener(CompletionHandler(0, this))
            player.setOnErrorListener(ErrorListener(this, 0, sound))
            // Posted on the main-thread handler, so stop() cancels it along with any other pending
            // post.
            handler.postDelayed(DeferredCall(this, 0), 8000L)
            player.prepareAsync()
            return
        } catch (ignored: Exception) {
        }
        // Reached only when setup threw. The built-in chime fallback is not a local: name, so it
        // cannot loop back here.
        stop()
        // A custom sound that cannot be played falls back to the built-in chime.
        if (sound.startsWith("local:", false)) {
            play("chime", false)
        }
    }

    fun stop() {
        queue.clear()
        handler.removeCallbacksAndMessages(null)
        player?.release()
        player = null
        focusRequest?.let { request ->
            audioManager.abandonAudioFocusRequest(request)
        }
        focusRequest = null
    }
}
