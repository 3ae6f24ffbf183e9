package app.core;

import static org.junit.Assert.assertEquals;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DurationFormatterTest {
    private static final long HOUR = 3600000L;
    private static final long DAY = 24 * HOUR;

    @Test
    public void remainingTimeShowsDaysThenHoursAndDropsHoursFromTwoDays() {
        assertEquals("5 days", DurationFormatter.formatDuration(5 * DAY + 7 * HOUR, true));
        assertEquals("5 أيام", DurationFormatter.formatDuration(5 * DAY + 7 * HOUR, false));
        assertEquals("1 day 3h", DurationFormatter.formatDuration(DAY + 3 * HOUR + 59000L, true));
        assertEquals("يوم واحد وساعتين", DurationFormatter.formatDuration(DAY + 2 * HOUR, false));
        assertEquals("يوم واحد", DurationFormatter.formatDuration(DAY + 59 * 60000L, false));
        assertEquals("4 hours", DurationFormatter.formatDuration(4 * HOUR, true));
        assertEquals("less than an hour", DurationFormatter.formatDuration(HOUR - 1, true));
        assertEquals("أقل من ساعة", DurationFormatter.formatDuration(HOUR - 1, false));
    }
}
