/*
 * Routes a view click to one of several actions, chosen by the integer kind and applied to the
 * target cast to the matching type. Kind 0 toggles voice playback on a VoicePlayerView. If a
 * player already exists it pauses the player and releases audio focus, or else resumes it. Without
 * a player it starts an asynchronous load that hands a ResultCallback tagged with a generation
 * number to the view's message source. Kinds 1 and 3 run a stored action, kind 2 dismisses a
 * dialog, and any other kind opens a fixed web address from the target Activity.
 */
package app.obd.ui;

import android.app.Dialog;
import android.media.MediaPlayer;

import com.meldarel.obd.MainActivity;

import java.util.List;
import kotlin.Unit;

public final class ClickDispatcher implements android.view.View.OnClickListener {
    /**
     * Picks the branch in onClick; target must be of the type that branch casts to, or the click
     * throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(android.view.View v) {
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                final VoicePlayerView view = (VoicePlayerView) target;
                // playing is set further down when a load begins, so while it is true repeated
                // taps return here and cannot start a second load.
                if (view.playing) {
                    return;
                }
                MediaPlayer existing = view.player;
                final BranchLambda voice = view.voice;
                if (existing != null) {
                    Object outcome;
                    // Any Throwable from pausing, releasing focus or restarting is caught and
                    // becomes the outcome; when i1.c.a reports it as non-null the view shows its
                    // error state instead of crashing.
                    try {
                        if (existing.isPlaying()) {
                            existing.pause();
                            android.media.AudioManager mgr = view.audioManager;
                            android.media.AudioFocusRequest focusRequest = view.focusRequest;
                            mgr.abandonAudioFocusRequest(focusRequest);
                            view.updatePlayState(false);
                        } else {
                            // voice.invoke(view) runs before every start, both here on resume and
                            // below before a fresh load.
                            voice.invoke(view);
                            view.startPlayback(existing);
                        }
                        outcome = Unit.INSTANCE;
                    } catch (Throwable err) {
                        outcome = new i1.b_2(err);
                    }
                    if (i1.c.a(outcome) != null) {
                        view.showError();
                        return;
                    }
                    return;
                }
                voice.invoke(view);
                view.playing = true;
                view.playButton.setEnabled(false);
                // The button stays disabled and the generation goes up by one; ResultCallback kind
                // 0 drops any bytes whose generation no longer equals view.generation, so only the
                // newest request can create a player.
                final int generation = ++view.generation;
                view.statusText.setText(VoicePlayerView.localize("تحميل التسجيل…", "Loading voice message…"));
                ResultCallback cb = new ResultCallback(generation, view, 0);
                // The message source is expected to call cb.b with the audio bytes, or with null
                // on failure, which shows the error state.
                view.message.invoke(cb);
                return;
            }
            case 1: {
                List pids = MainActivity.PRIMARY_PIDS;
                Readiness readiness = (Readiness) target;
                readiness.fix.a();
                return;
            }
            case 2: {
                List pids = MainActivity.PRIMARY_PIDS;
                final Dialog dialog = (Dialog) target;
                dialog.dismiss();
                return;
            }
            case 3: {
                u1.a_2 state = (u1.a_2) target;
                state.a();
                return;
            }
        }
        // Reached for every kind above 3.
        final android.app.Activity activity = (android.app.Activity) target;
        // If no app can handle the VIEW intent, startActivity throws and the click silently does
        // nothing.
        try {
            activity.startActivity(new android.content.Intent("android.intent.action.VIEW", android.net.Uri.parse("https://t.me/BotFather")));
        } catch (Exception exception) {
        }
    }
}
