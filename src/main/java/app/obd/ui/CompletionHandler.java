/*
 * Routes MediaPlayer completion events to one of three owners, chosen by kind, with target holding
 * that owner. An AlertSoundPlayer moves on with playNext. A VoicePlayerView is reset to its
 * finished state. A VideoSplashView shows its fallback.
 */
package app.obd.ui;

import android.media.MediaPlayer;

public final class CompletionHandler implements MediaPlayer.OnCompletionListener {
    public final int kind;
    public final Object target;

    public CompletionHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        switch (this.kind) {
            case 0:
                AlertSoundPlayer soundPlayer = (AlertSoundPlayer) this.target;
                MediaPlayer mediaPlayer2 = soundPlayer.player;
                // A completion from a player the sound player no longer holds is ignored, so a
                // replaced player that finishes late cannot trigger playNext.
                if (mediaPlayer2 != mediaPlayer) {
                    return;
                }
                soundPlayer.playNext();
                return;
            case 1:
                VoicePlayerView voiceView = (VoicePlayerView) this.target;
                voiceView.updatePlayState(false);
                // Progress is set to the full duration and the text shows duration against
                // duration, so the view reads as played to the end; the ticker is then removed so
                // it cannot overwrite these values.
                voiceView.seekBar.setProgress(mediaPlayer.getDuration());
                voiceView.statusText.setText(voiceView.durationText(mediaPlayer.getDuration(), mediaPlayer.getDuration()));
                voiceView.handler.removeCallbacks(voiceView.progressTicker);
                voiceView.audioManager.abandonAudioFocusRequest(voiceView.focusRequest);
                return;
            default:
                VideoSplashView splashView = (VideoSplashView) this.target;
                splashView.showFallback();
                return;
        }
    }
}
