package app.obd.ui;

import android.speech.tts.TextToSpeech;

import com.meldarel.obd.SetupActivity;

import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Receives the result of SetupActivity's speech-engine start and records, per language code "ar"
 * and "en", whether the engine can speak it (SetupActivity.obj). The check then ends and the
 * screen is rebuilt. A result from an older check (another generation) or for a closed screen is
 * ignored.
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
        activity.runOnUiThread(() -> {
            if (generation != activity.generation || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            TextToSpeech engine = activity.tts;
            LinkedHashMap<String, Boolean> result = new LinkedHashMap<>();
            for (String code : new String[]{"ar", "en"}) {
                boolean available = false;
                if (status == TextToSpeech.SUCCESS && engine != null) {
                    try {
                        // LANG_AVAILABLE (0) and above mean the language can be spoken; missing
                        // data and unsupported languages are negative.
                        available = engine.isLanguageAvailable(new Locale(code)) >= TextToSpeech.LANG_AVAILABLE;
                    } catch (Exception ignored) {
                    }
                }
                result.put(code, available);
            }
            activity.obj = result;
            activity.checking = false;
            activity.rebuildUi();
        });
    }
}
