/*
 * Starts the alert sound once the player prepared by AlertSoundPlayer is ready, then schedules a
 * DeferredCall 4000 ms later. A player that has been replaced in the meantime is ignored, because
 * only the current me.player may start.
 */
package app.obd.ui;

import android.media.MediaPlayer;
import android.os.Handler;

public final class PlayerPreparedListener2 implements MediaPlayer.OnPreparedListener {
    public final AlertSoundPlayer soundPlayer;

    public PlayerPreparedListener2(AlertSoundPlayer me) {
        this.soundPlayer = me;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        AlertSoundPlayer me = this.soundPlayer;
        if (me.player == mediaPlayer) {
            Handler handler = me.handler;
            // Clearing all pending handler work first leaves exactly one delayed call, the one
            // belonging to this start.
            handler.removeCallbacksAndMessages(null);
            mediaPlayer.start();
            handler.postDelayed(new DeferredCall(me, 1), 4000L);
        }
    }
}
