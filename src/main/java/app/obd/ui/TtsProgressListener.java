/*
 * Text-to-speech progress listener that posts a SubscriptionTask with the utterance id to
 * VoiceAnnouncer's main handler, passing 2 on completion and 1 on error; start events are ignored.
 */
package app.obd.ui;

import android.speech.tts.UtteranceProgressListener;

public final class TtsProgressListener extends UtteranceProgressListener {
    @Override
    public final void onStart(String id) {
    }

    @Override
    public final void onDone(String id) {
        VoiceAnnouncer.mainHandler.post(new SubscriptionTask(id, 2));
    }

    @Override
    public final void onError(String id) {
        VoiceAnnouncer.mainHandler.post(new SubscriptionTask(id, 1));
    }
}
