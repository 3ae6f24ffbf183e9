package app.obd.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResponseTimerTest {
    @Test
    public void readingStaysFreshForTwoAndAHalfPollIntervalsBetweenSixAndThirtySeconds() {
        ResponseTimer.lastSeen.clear();
        ResponseTimer.intervals.clear();
        // Unknown PID: six seconds.
        assertTrue(ResponseTimer.isWithinWindow(12, 0L, 5999L, "7E8"));
        assertFalse(ResponseTimer.isWithinWindow(12, 0L, 6000L, "7E8"));
        assertFalse(ResponseTimer.isWithinWindow(12, 1000L, 999L, "7E8"));

        // Replies every 4 s make a 10 s window, for that ECU and for the shared key.
        ResponseTimer.recordResponse("7E8", 12, 0L);
        ResponseTimer.recordResponse("7E8", 12, 4000L);
        assertTrue(ResponseTimer.isWithinWindow(12, 0L, 9999L, "7E8"));
        assertFalse(ResponseTimer.isWithinWindow(12, 0L, 10000L, "7E8"));
        assertTrue(ResponseTimer.isWithinWindow(12, 0L, 9999L, null));

        // A faster reply is smoothed into the average: (2000 + 3 * 4000) / 4 = 3500 -> 8750 ms.
        ResponseTimer.recordResponse("7E8", 12, 6000L);
        assertTrue(ResponseTimer.isWithinWindow(12, 0L, 8749L, "7E8"));
        assertFalse(ResponseTimer.isWithinWindow(12, 0L, 8750L, "7E8"));

        // A gap over 30 s is not taken as an interval; a slow ECU is capped at 30 s.
        ResponseTimer.recordResponse("7E9", 13, 0L);
        ResponseTimer.recordResponse("7E9", 13, 40000L);
        assertFalse(ResponseTimer.isWithinWindow(13, 0L, 6000L, "7E9"));
        ResponseTimer.recordResponse("7E9", 13, 65000L);
        assertTrue(ResponseTimer.isWithinWindow(13, 0L, 29999L, "7E9"));
        assertFalse(ResponseTimer.isWithinWindow(13, 0L, 30000L, "7E9"));
    }
}
