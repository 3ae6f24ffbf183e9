/*
 * Stops the support chat's voice recording when the MediaRecorder reports that it has hit its
 * duration or size limit.
 */
package app.obd.ui;

import android.media.MediaRecorder;

import com.meldarel.obd.SupportChatActivity;

public final class RecorderInfoListener implements MediaRecorder.OnInfoListener {
    public final SupportChatActivity activity;

    public RecorderInfoListener(SupportChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInfo(MediaRecorder recorder, int what, int extra) {
        // 800: max duration reached, 801: max file size reached
        if (what == 800 || what == 801) {
            // All other info codes are ignored.
            this.activity.stopRecording();
        }
    }
}
