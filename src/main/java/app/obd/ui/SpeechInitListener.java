package app.obd.ui;

import android.speech.tts.TextToSpeech;

import com.meldarel.obd.SetupActivity;

/**
 * Receives the start result of SetupActivity's speech engine and runs the language check
 * (TtsVoiceCheck) for that check's generation on the main thread; a status other than SUCCESS (0)
 * reports both languages as unusable.
 */
public final class SpeechInitListener implements TextToSpeech.OnInitListener {
    public final SetupActivity activity;
    public final int generation;

    public SpeechInitListener(SetupActivity activity, int generation) {
        this.activity = activity;
        this.generation = generation;
    }

    @Override
    public final void onInit(int status) {
        activity.runOnUiThread(new TtsVoiceCheck(generation, activity, status));
    }
}
