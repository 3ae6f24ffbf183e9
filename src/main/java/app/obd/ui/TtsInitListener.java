package app.obd.ui;

import android.media.AudioAttributes;
import android.speech.tts.TextToSpeech;

import kotlin.jvm.functions.Function0;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final Function0 speechCallback;

    public TtsInitListener(Function0 speechCallback) {
        this.speechCallback = speechCallback;
    }

    @Override
    public final void onInit(int status) {
        // Status 0 is TextToSpeech.SUCCESS. ready is set either way before the callback runs.
        boolean isSuccess = status == 0;
        VoiceAnnouncer.ready = isSuccess;
        if (isSuccess) {
            // VoiceAnnouncer.tts is read again before each setting. If it is null, that setting is
            // skipped.
            TextToSpeech engine = VoiceAnnouncer.tts;
            if (engine != null) {
                engine.setOnUtteranceProgressListener(new TtsProgressListener());
            }
            engine = VoiceAnnouncer.tts;
            if (engine != null) {
                engine.setSpeechRate(0.95f);
            }
            engine = VoiceAnnouncer.tts;
            if (engine != null) {
                // Usage 12 and content type 1 mark announcements as navigation-guidance speech.
                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setUsage(12)
                        .setContentType(1)
                        .build();
                engine.setAudioAttributes(attributes);
            }
        } else {
            // On failure the engine is shut down and cleared. languageError makes the voice status
            // action open SetupActivity.
            VoiceAnnouncer.languageError = true;
            String errorText = "تعذر تجهيز محرك النطق؛ راجع إعدادات تحويل النص إلى كلام";
            VoiceAnnouncer.status = errorText;
            TextToSpeech engineToShutdown = VoiceAnnouncer.tts;
            if (engineToShutdown != null) {
                engineToShutdown.shutdown();
            }
            VoiceAnnouncer.tts = null;
        }
        // The callback is posted to the main thread on both success and failure.
        VoiceAnnouncer.mainHandler.post(speechCallback::invoke);
    }
}
