/*
 * MediaPlayer info listener that makes the splash video's texture fully visible once the first
 * video frame renders.
 */
package app.obd.ui;

import android.media.MediaPlayer;

public final class RenderStartListener implements MediaPlayer.OnInfoListener {

    public final VideoSplashView splashView;

    public RenderStartListener(VideoSplashView videoSplashView) {
        this.splashView = videoSplashView;
    }

    @Override // android.media.MediaPlayer.OnInfoListener
    public final boolean onInfo(MediaPlayer mediaPlayer, int i, int i2) {
        // 3 is MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START. Both this and every other event
        // return false, so none are marked handled.
        if (i != 3) {
            return false;
        }
        this.splashView.texture.setAlpha(1.0f);
        return false;
    }
}
