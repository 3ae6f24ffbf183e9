/*
 * Plays a muted intro video from a raw resource onto a TextureView once its surface is ready, and
 * reports playback events to the owning splash view. The view holds the shared state:
 * surfaceTexture, surface, player, started, showingFallback, handler and fallbackTimeout.
 * Rendering start cancels the fallback timeout and fades the video in; completion calls fade; an
 * error or a setup exception switches to showFallback.
 */
package app.obd.ui;

import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import com.meldarel.obd.R;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public final class VideoSurfaceListener implements TextureView.SurfaceTextureListener {
    public final VideoSplashView owner;

    public VideoSurfaceListener(VideoSplashView owner) {
        this.owner = owner;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int w, int h) {
        Intrinsics.checkNotNullParameter(st, "st");
        final VideoSplashView videoSplashView = this.owner;
        videoSplashView.surfaceTexture = st;
        // No player is built while the fallback is shown, and a repeated surface callback does not
        // build a second one.
        if (!videoSplashView.showingFallback) {
            if (videoSplashView.player != null) {
                return;
            } else {
                MediaPlayer player = null;
                try {
                    Surface surface = videoSplashView.surface = new Surface(st);
                    player = new MediaPlayer();
                    AssetFileDescriptor fd = videoSplashView.getResources().openRawResourceFd(R.raw.intro);
                    try {
                        // The descriptor is closed on both paths: on failure, closeFinally closes
                        // it and the error is rethrown to the outer catch; on success, it is
                        // closed right after setDataSource.
                        player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                    } catch (Throwable closeException) {
                        CloseableKt.closeFinally(fd, closeException);
                        throw closeException;
                    }

                    CloseableKt.closeFinally(fd, null);
                    player.setSurface(surface);
                    // Zero volume on both channels keeps the intro silent.
                    player.setVolume(0.0F, 0.0F);
                    player.setLooping(false);
                    player.setOnInfoListener((MediaPlayer.OnInfoListener)(new MediaPlayer.OnInfoListener() {
                        public final boolean onInfo(MediaPlayer mp, int what, int extra) {
                            // 3 is MEDIA_INFO_VIDEO_RENDERING_START and 701 is
                            // MEDIA_INFO_BUFFERING_START. Either counts as started, so the pending
                            // fallback timeout is removed.
                            if (what == 3 || what == 701) {
                                videoSplashView.handler.removeCallbacks(videoSplashView.fallbackTimeout);
                                videoSplashView.setBackgroundColor(0);
                                // After the background is cleared, the texture fades to full
                                // opacity over 300 ms.
                                videoSplashView.texture.animate().alpha(1.0F).setDuration(300L).start();
                                videoSplashView.started = true;
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }));
                    player.setOnCompletionListener((MediaPlayer.OnCompletionListener)(new MediaPlayer.OnCompletionListener() {
                        public final void onCompletion(MediaPlayer mp) {
                            videoSplashView.fade();
                        }
                    }));
                    player.setOnErrorListener((MediaPlayer.OnErrorListener) (new MediaPlayer.OnErrorListener() {
                        public final boolean onError(MediaPlayer mp, int what, int extra) {
                            videoSplashView.showFallback();
                            // Returning true marks the error as handled, so MediaPlayer does not
                            // also call the completion listener.
                            return true;
                        }
                    }));
                    player.setOnPreparedListener((MediaPlayer.OnPreparedListener) (new MediaPlayer.OnPreparedListener() {
                        public final void onPrepared(MediaPlayer mp) {
                            // Playback begins only once asynchronous preparation has finished.
                            mp.start();
                        }
                    }));
                    player.prepareAsync();
                    // The player is stored only after prepareAsync returns, which is why the catch
                    // block releases it itself.
                    videoSplashView.player = player;
                } catch (Exception e) {
                    // The surface is stored on the view, so showFallback releases it; the player
                    // is not stored yet.
                    if (player != null) {
                        player.release();
                    }
                    videoSplashView.showFallback();
                }

            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        Intrinsics.checkNotNullParameter(st, "st");
        // Returns true, letting the view release the texture, only while the fallback is shown;
        // during video playback it returns false so the texture is kept.
        return this.owner.showingFallback;
    }

    /**
     * Size changes need no action, since the player keeps rendering to the same surface.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int w, int h) {
        Intrinsics.checkNotNullParameter(st, "st");
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
        Intrinsics.checkNotNullParameter(st, "st");
    }
}
