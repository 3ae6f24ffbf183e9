/*
 * Handles MediaPlayer errors for one of two owners, chosen by kind. An AlertSoundPlayer stops and,
 * when extra starts with local:, plays the chime. A SupportChatActivity releases playback,
 * dismisses its dialog and shows an error.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.media.MediaPlayer;

import com.meldarel.obd.SupportChatActivity;
import kotlin.text.StringsKt;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final Object extra;
    public final int kind;
    public final Object target;

    public ErrorListener(Object obj, int i, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.extra = obj2;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        Object obj = this.extra;
        Object obj2 = this.target;
        switch (this.kind) {
            case 0:
                AlertSoundPlayer soundPlayer = (AlertSoundPlayer) obj2;
                soundPlayer.stop();
                // The false argument makes the prefix match case-sensitive.
                if (StringsKt.startsWith((String) obj, "local:", false)) {
                    soundPlayer.play("chime", false);
                }
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // its completion listener.
                return true;
            default:
                SupportChatActivity chatActivity = (SupportChatActivity) obj2;
                AlertDialog dialog = (AlertDialog) obj;
                chatActivity.releasePlayback();
                dialog.dismiss();
                chatActivity.showError();
                return true;
        }
    }
}
