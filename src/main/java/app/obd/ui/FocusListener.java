package app.obd.ui;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Audio focus listener whose reaction is selected by {@code kind}.
 */
public final class FocusListener implements AudioManager.OnAudioFocusChangeListener {

    /** Selects which reaction runs. */
    public final int kind;
    /** An {@link AlertSoundPlayer} for kind 0, otherwise a {@link VoicePlayerView}. */
    public final Object target;

    /**
     * Argument order is kind, target, the reverse of DialogListener.
     */
    public FocusListener(int kind, Object target) { this.kind = kind; this.target = target; }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // Kind 0 stops an AlertSoundPlayer; every other kind pauses a VoicePlayerView.
        switch (kind) {
            case 0:
                // Stop on any loss of audio focus.
                if (focusChange < 0) ((AlertSoundPlayer) target).stop();
                break;
            default:
                // Pause on anything but a gain (playback focus loss).
                if (focusChange != AudioManager.AUDIOFOCUS_GAIN) {
                    VoicePlayerView v = (VoicePlayerView) target;
                    MediaPlayer player = v.player;
                    if (player != null) {
                        // A failing pause is swallowed so the play state and ticker below are
                        // still reset.
                        try { player.pause(); } catch (Throwable ignored) {}
                    }
                    v.updatePlayState(false);
                    // Stops the progress updates while paused.
                    v.handler.removeCallbacks(v.progressTicker);
                }
                break;
        }
    }
}
