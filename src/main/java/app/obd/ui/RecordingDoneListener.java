/*
 * When playback completes, releases the chat activity's player, sets the dialog's message to a
 * localized finished text and relabels its positive button as close.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.widget.TextView;

import com.meldarel.obd.SupportChatActivity;

public final class RecordingDoneListener implements MediaPlayer.OnCompletionListener {
    public final SupportChatActivity activity;
    public final AlertDialog dialog;

    public RecordingDoneListener(SupportChatActivity supportChatActivity, AlertDialog alertDialog) {
        this.activity = supportChatActivity;
        this.dialog = alertDialog;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        SupportChatActivity chatActivity = this.activity;
        chatActivity.releasePlayback();
        this.dialog.setMessage(SubscriptionManager.localize("انتهى التسجيل", "Recording finished"));
        TextView button = this.dialog.getButton(-1);
        // getButton returns null when the dialog has no positive button, so the label is changed
        // only when one exists.
        if (button != null) {
            button.setText(SubscriptionManager.localize("إغلاق", "Close"));
        }
    }
}
