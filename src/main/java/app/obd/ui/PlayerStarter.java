package app.obd.ui;

import android.media.MediaPlayer;

/** Starts playback as soon as the player is prepared. */
public final class PlayerStarter implements MediaPlayer.OnPreparedListener {
    /**
     * Playback starts only once preparation has completed.
     */
    @Override
    public final void onPrepared(MediaPlayer player) {
        player.start();
    }
}
