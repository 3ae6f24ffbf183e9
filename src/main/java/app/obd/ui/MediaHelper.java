/*
 * Two static helpers: one builds a MediaRecorder for the given activity, the other clears a view's
 * render effect.
 */
package app.obd.ui;

import android.media.MediaRecorder;
import android.view.View;

import com.meldarel.obd.SupportChatActivity;

public abstract class MediaHelper {

    public static MediaRecorder createRecorder(SupportChatActivity context) {
        return new MediaRecorder(context);
    }

    public static void clearRenderEffect(View view) {
        view.setRenderEffect(null);
    }
}
