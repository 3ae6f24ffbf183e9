package app.obd.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import kotlin.Pair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VoiceAnnouncerTest {
    @After
    public void reset() {
        VoiceAnnouncer.queue.clear();
        VoiceAnnouncer.tts = null;
        VoiceAnnouncer.ready = false;
        VoiceAnnouncer.busy = false;
    }

    @Test
    public void queueHoldsTwelveDistinctMessagesInTheChosenLanguage() {
        Context c = RuntimeEnvironment.getApplication();
        // The engine is busy speaking, so nothing leaves the queue during the test.
        VoiceAnnouncer.busy = true;
        VehicleProfiles.getPrefs(c).edit().putBoolean("english", true)
                .putBoolean("connectionVoice", false).commit();
        VoiceAnnouncer.enqueue(c, "متصل", "Connected", null, true); // connection voice is off
        assertEquals(0, VoiceAnnouncer.queue.size());
        VoiceAnnouncer.enqueue(c, "رادار", "Camera", null, false);
        VoiceAnnouncer.enqueue(c, "رادار", "Camera", null, false); // duplicate
        VoiceAnnouncer.enqueue(c, "رادار", "Camera", "ar", false); // other language
        assertEquals(new Pair<>("Camera", "en"), VoiceAnnouncer.queue.first());
        assertEquals(new Pair<>("رادار", "ar"), VoiceAnnouncer.queue.last());
        for (int i = 0; i < 15; i++) {
            VoiceAnnouncer.enqueue(c, "م" + i, "m" + i, null, false);
        }
        assertEquals(12, VoiceAnnouncer.queue.size());
        assertEquals(new Pair<>("m9", "en"), VoiceAnnouncer.queue.last());
    }
}
