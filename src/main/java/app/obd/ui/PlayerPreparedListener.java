/*
 * Reacts when a MediaPlayer finishes preparing by readying the owning VoicePlayerView's controls
 * and starting playback, but only if the player belongs to the panel's current generation.
 */
package app.obd.ui;

import android.media.MediaPlayer;
import android.widget.SeekBar;

public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    public final int trackIndex;
    public final VoicePlayerView panel;
    public PlayerPreparedListener(int trackIndex, VoicePlayerView panel) {
        this.trackIndex = trackIndex;
        this.panel = panel;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        int index = this.trackIndex;
        VoicePlayerView voicePlayerView = this.panel;
        // ignore players prepared for an outdated track
        if (index == voicePlayerView.generation) {
            // The flag is cleared before startPlayback so that call begins from a known stopped
            // state.
            voicePlayerView.playing = false;
            voicePlayerView.playButton.setEnabled(true);
            SeekBar seekBar = voicePlayerView.seekBar;
            seekBar.setEnabled(true);
            // getDuration is in milliseconds, so seek bar positions map directly to milliseconds
            // of audio.
            seekBar.setMax(mediaPlayer.getDuration());
            // The status first shows position 0 against the full length.
            voicePlayerView.statusText.setText(voicePlayerView.durationText(0, mediaPlayer.getDuration()));
            voicePlayerView.startPlayback(mediaPlayer);
        }
    }
}
