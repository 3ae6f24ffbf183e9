/*
 * A voice-message row for the support chat: a play/pause button, a seek bar that starts disabled,
 * a speed button and a status line, with labels in Arabic or English. Playback goes through a
 * MediaPlayer that is started only once transient audio focus is granted, and progressTicker is
 * posted on a main-thread handler when it starts. reset() is the teardown path: it bumps
 * generation, removes the ticker, releases the player, gives up focus, deletes the temporary file
 * and restores the idle UI. Both showError and detaching from the window go through it.
 */
package app.obd.ui;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meldarel.obd.R;
import com.meldarel.obd.SupportChatActivity;

import app.obd.tasks.DispatchTask;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;

public final class VoicePlayerView extends LinearLayout {
    /**
     * Main-looper handler: it delivers focus-change callbacks and runs progressTicker, so both
     * execute on the UI thread.
     */
    public final Handler handler;
    /**
     * Playback rate applied each time startPlayback runs; 1.0 is normal speed.
     */
    public float speed;
    public final ImageButton playButton;
    public final TextView statusText;
    public final DashboardBuilder message;
    public final BranchLambda voice;
    public final AudioFocusRequest focusRequest;
    public final Button speedButton;
    public final SeekBar seekBar;
    public final AudioManager audioManager;
    public final DispatchTask progressTicker;
    public final AudioAttributes audioAttributes;
    /**
     * Temporary file owned by this view; reset deletes it and clears the reference.
     */
    public File tempFile;
    /**
     * Increased on every reset, so code that kept an earlier value can tell a reset has happened
     * since.
     */
    public int generation;
    public MediaPlayer player;
    public boolean playing;

    public VoicePlayerView(SupportChatActivity supportChatActivity, DashboardBuilder message, BranchLambda voice) {
        super(supportChatActivity);
        this.message = message;
        this.voice = voice;
        this.handler = new Handler(Looper.getMainLooper());
        this.speed = 1.0f;
        this.audioManager = supportChatActivity.getSystemService(AudioManager.class);
        // Usage 1 is USAGE_MEDIA and content type 1 is CONTENT_TYPE_SPEECH; the same attributes
        // are attached to the focus request below.
        AudioAttributes build = new AudioAttributes.Builder().setUsage(1).setContentType(1).build();
        this.audioAttributes = build;
        // Gain type 2 is AUDIOFOCUS_GAIN_TRANSIENT; focus changes are delivered through handler,
        // so on the main thread.
        this.focusRequest = new AudioFocusRequest.Builder(2).setAudioAttributes(build).setOnAudioFocusChangeListener(new FocusListener(1, this), this.handler).build();
        this.playButton = new ImageButton(supportChatActivity);
        this.seekBar = new SeekBar(supportChatActivity);
        this.statusText = new TextView(supportChatActivity);
        this.speedButton = new Button(supportChatActivity);
        // Vertical outer layout with the control row above the status text; layout direction 0
        // keeps the controls left-to-right even under a right-to-left locale.
        setOrientation(1);
        int dp = toPx(6);
        int dp2 = toPx(6);
        setPadding(dp, dp2, dp, dp2);
        setLayoutDirection(0);
        LinearLayout linearLayout = new LinearLayout(supportChatActivity);
        // Gravity 16 centers the row's children vertically.
        linearLayout.setGravity(16);
        this.playButton.setBackground(null);
        int dp3 = toPx(12);
        this.playButton.setPadding(dp3, dp3, dp3, dp3);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(toPx(48), toPx(48));
        linearLayout.addView(this.playButton, layoutParams);
        this.seekBar.setEnabled(false);
        this.seekBar.setContentDescription(localize("موضع تشغيل التسجيل", "Voice message position"));
        // Width 0 with weight 1 lets the seek bar take all the space left after the 48 dp play
        // button and the 52 dp speed button.
        linearLayout.addView(this.seekBar, new LinearLayout.LayoutParams(0, toPx(48), 1.0f));
        this.speedButton.setText(R.string.voice_speed_default);
        this.speedButton.setAllCaps(false);
        this.speedButton.setTextSize(12.0f);
        this.speedButton.setTextColor(ThemeManager.getPalette()[0]);
        this.speedButton.setBackground(null);
        this.speedButton.setMinimumWidth(0);
        this.speedButton.setPadding(0, 0, 0, 0);
        this.speedButton.setContentDescription(localize("سرعة التشغيل", "Playback speed"));
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(toPx(52), toPx(48));
        linearLayout.addView(this.speedButton, layoutParams2);
        addView(linearLayout);
        this.statusText.setTextSize(11.0f);
        this.statusText.setTextColor(ThemeManager.current.muted);
        this.statusText.setText(R.string.voice_status);
        addView(this.statusText);
        updatePlayState(false);
        this.playButton.setOnClickListener(new ClickDispatcher(0, this));
        this.speedButton.setOnClickListener(new ClickHandler(this, 1, supportChatActivity));
        this.seekBar.setOnSeekBarChangeListener(new PlaybackSeekListener(this));
        this.progressTicker = new DispatchTask(3, this);
    }

    public final void showError() {
        reset();
        this.statusText.setText(localize("تعذر تشغيل التسجيل؛ اضغط للمحاولة", "Unable to play; tap to retry"));
    }

    /**
     * Callers pass the Arabic text first and the English second; the English one is returned when
     * Translator.translationEnabled is set.
     */
    public static String localize(String str, String str2) {
        String string;
        if (Translator.translationEnabled) {
            string = str2;
        } else {
            string = str;
        }
        return string;
    }

    /**
     * Formats milliseconds as two-digit minutes and seconds without wrapping at an hour: 75000
     * gives 01:15 and 3725000 gives 62:05. Locale.ROOT keeps ASCII digits whatever the device
     * locale.
     */
    public static String formatTime(int i) {
        Object[] objArr = new Object[2];
        objArr[0] = Integer.valueOf(i / 60000);
        objArr[1] = Integer.valueOf((i / 1000) % 60);
        return String.format(Locale.ROOT, "%02d:%02d", Arrays.copyOf(objArr, 2));
    }

    public final String durationText(int f, int f2) {
        // Both arguments are milliseconds and fill the voice_duration string resource in order.
        String string = getContext().getString(R.string.voice_duration, formatTime(f), formatTime(f2));
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    public final int toPx(int i) {
        // Truncates toward zero: 6 dp at density 1.5 gives 9 px, and at 2.75 gives 16 px.
        return (int) (i * getResources().getDisplayMetrics().density);
    }

    public final void updatePlayState(boolean z) {
        // true shows the pause icon and label, false the play icon and label.
        IconDrawable iconDrawable = new IconDrawable(z ? ChatAction.PAUSE : ChatAction.PLAY, ThemeManager.getPalette()[0]);
        ImageButton imageButton = this.playButton;
        imageButton.setImageDrawable(iconDrawable);
        imageButton.setContentDescription(localize(z ? "إيقاف مؤقت" : "تشغيل التسجيل", z ? "Pause" : "Play voice message"));
    }

    public final void reset() {
        // Bumped before anything is torn down; the ticker is then removed so it cannot run again
        // after this reset.
        this.generation++;
        this.handler.removeCallbacks(this.progressTicker);
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // Cleared after release so a second reset finds nothing to release.
        this.player = null;
        this.audioManager.abandonAudioFocusRequest(this.focusRequest);
        File file = this.tempFile;
        if (file != null) {
            // The delete result is ignored; the reference is dropped either way.
            file.delete();
        }
        this.tempFile = null;
        this.playing = false;
        // Back to idle: play enabled, seek bar disabled at position 0, play icon shown.
        this.playButton.setEnabled(true);
        this.seekBar.setEnabled(false);
        this.seekBar.setProgress(0);
        updatePlayState(false);
    }

    public final void startPlayback(MediaPlayer mediaPlayer) {
        // Starts only when the request returns 1, AUDIOFOCUS_REQUEST_GRANTED; a failed or delayed
        // request returns without starting or changing the UI.
        if (this.audioManager.requestAudioFocus(this.focusRequest) != 1) {
            return;
        }
        // The stored speed is applied on every start, so a speed chosen before this call takes
        // effect now.
        mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(this.speed));
        mediaPlayer.start();
        updatePlayState(true);
        Handler handler = this.handler;
        DispatchTask dispatchTask = this.progressTicker;
        // Removing before posting keeps at most one pending ticker even when startPlayback is
        // called repeatedly.
        handler.removeCallbacks(dispatchTask);
        handler.post(dispatchTask);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Detaching from the window releases the player, audio focus and temporary file through
        // reset.
        reset();
        super.onDetachedFromWindow();
    }
}
