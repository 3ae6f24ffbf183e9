package app.obd.ui;

import android.media.MediaPlayer;
import android.widget.SeekBar;

public final class PlaybackSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final VoicePlayerView owner;

    public PlaybackSeekListener(VoicePlayerView voiceplayerview) {
        this.owner = voiceplayerview;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        // Progress set from code arrives with the flag false and must not seek the player.
        if (flag) {
            VoicePlayerView view = owner;
            MediaPlayer mr = view.player;
            // With no player loaded, the drag moves the bar only.
            if (mr != null) {
                try {
                    mr.seekTo(i);
                    // Seeking and the status text share one try, so a failed seek also leaves the
                    // text unchanged.
                    view.statusText.setText(view.durationText(i, mr.getDuration()));
                } catch (Throwable e) {
                    // seek failures are ignored
                }
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
    }
}
