package app.obd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meldarel.obd.SetupActivity;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TtsVoiceCheckTest {
    @Test
    public void staleGenerationIsIgnoredAndFailedEngineMarksBothUnusable() {
        SetupActivity activity = Robolectric.buildActivity(SetupActivity.class).setup().get();
        int current = activity.generation;
        activity.checking = true;
        activity.obj = new HashMap<>();
        new TtsVoiceCheck(current - 1, activity, 0).run();
        assertTrue(activity.checking);
        assertTrue(((Map) activity.obj).isEmpty());

        // A non-zero init status (engine error) reports both languages as unusable.
        new TtsVoiceCheck(current, activity, -1).run();
        assertFalse(activity.checking);
        Map<String, Boolean> expected = new HashMap<>();
        expected.put("ar", false);
        expected.put("en", false);
        assertEquals(expected, activity.obj);
    }
}
