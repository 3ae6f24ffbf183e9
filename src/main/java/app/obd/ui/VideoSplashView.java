/*
 * Shows a splash video on a TextureView layered over a still image inside a rounded frame. It
 * falls back to the image in four cases: reduce motion is on, rendering has not started within 3
 * seconds, fade finishes at the end of the video, or the host activity finishes. showFallback
 * releases the player, surface and texture and sets their fields to null, so it can run more than
 * once. The showingFallback flag stops a later reattach from bringing the video back.
 */
package app.obd.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meldarel.obd.R;

public final class VideoSplashView extends FrameLayout {

    public MediaPlayer player;
    public final ImageView placeholder;
    public boolean showingFallback;
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public final TextureView texture;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Shows the still image when the video has not started rendering in time. */
    public final Runnable fallbackTimeout = this::showFallback;
    /** Set once the first video frame is on screen. */
    public boolean started;

    public VideoSplashView(float radius, Context context) {
        super(context);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.splash_placeholder_bg);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.placeholder = imageView;
        TextureView textureView = new TextureView(context);
        // The texture starts fully transparent, so nothing of it shows before it is made visible.
        textureView.setAlpha(0.0f);
        this.texture = textureView;
        setContentDescription("CarMate • Your Car. Your Mate.");
        // Converts the radius from dp to pixels; radius 16 at density 2.0 gives 32 px.
        float radiusPx = radius * getResources().getDisplayMetrics().density;
        setOutlineProvider(new RoundOutlineProvider2(radiusPx));
        setClipToOutline(true);
        setBackgroundColor(-15655125);
        // 4 is INVISIBLE: the image keeps its layout but is not drawn until a fallback shows it.
        imageView.setVisibility(4);
        addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        // Added second so the video draws above the image. Both layers fill the frame, since -1 is
        // MATCH_PARENT.
        addView(textureView, new FrameLayout.LayoutParams(-1, -1));
        if (ThemeManager.reduceMotion) {
            showFallback();
        } else {
            textureView.setSurfaceTextureListener(new VideoSurfaceListener(this));
            // Cancelled by the surface listener once rendering starts.
            this.handler.postDelayed(this.fallbackTimeout, 3000L);
        }
    }

    /** At the end of the video: fades it out over the still image, then releases it. */
    public final void fade() {
        this.placeholder.setVisibility(0);
        // The image becomes visible first so it shows through as the video fades out.
        this.texture.animate().alpha(0.0f).setDuration(300L).withEndAction(this::showFallback).start();
    }

    public final void showFallback() {
        this.handler.removeCallbacks(this.fallbackTimeout);
        this.showingFallback = true;
        this.placeholder.setVisibility(0);
        this.texture.setVisibility(8);
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            try {
                // Release failures are ignored so that the surface and texture below are still
                // released.
                mediaPlayer.release();
            } catch (Throwable ignored) {
            }
        }
        this.player = null;
        Surface surface = this.surface;
        if (surface != null) {
            surface.release();
        }
        this.surface = null;
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        // An attached TextureView still owns its texture and releases it itself.
        if (surfaceTexture != null && !this.texture.isAttachedToWindow()) {
            surfaceTexture.release();
        }
        this.surfaceTexture = null;
    }

    @Override // android.view.View
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        // Reattaching restores the kept texture to the TextureView, unless the view is in fallback
        // or already holds the same texture.
        if (surfaceTexture == null || this.showingFallback || this.texture.getSurfaceTexture() == surfaceTexture) {
            return;
        }
        this.texture.setSurfaceTexture(surfaceTexture);
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Context context = getContext();
        Activity activity = context instanceof Activity ? (Activity) context : null;
        // Only a finishing or destroyed activity releases the video. A plain detach keeps the
        // resources so onAttachedToWindow can reuse them.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            showFallback();
        }
    }
}
