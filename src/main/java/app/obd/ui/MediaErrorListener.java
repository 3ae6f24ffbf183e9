package app.obd.ui;

import android.media.MediaPlayer;
import android.view.ViewGroup;

public final class MediaErrorListener implements MediaPlayer.OnErrorListener {
    public final int mode;
    public final ViewGroup view;

    public MediaErrorListener(ViewGroup viewGroup, int i) {
        this.mode = i;
        this.view = viewGroup;
    }

    // The mode selects which kind of view handles the playback error.
    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        // Returning true marks the error handled, so MediaPlayer does not also call its
        // OnCompletionListener.
        switch (this.mode) {
            case 0:
                ((VoicePlayerView) this.view).showError();
                return true;
            // Any mode other than 0 casts to VideoSplashView. A view of another type throws
            // ClassCastException.
            default:
                ((VideoSplashView) this.view).showFallback();
                return true;
        }
    }
}
