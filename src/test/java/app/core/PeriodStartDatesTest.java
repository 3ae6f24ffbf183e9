package app.core;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PeriodStartDatesTest {
    @Test
    public void weeksStartOnSaturdayMonthsOnTheFirstInTheGivenZone() {
        ZoneId cairo = ZoneId.of("Africa/Cairo");
        // Wednesday 2024-05-15 10:00 in Cairo.
        long wed = ZonedDateTime.of(2024, 5, 15, 10, 0, 0, 0, cairo).toInstant().toEpochMilli();
        assertEquals(LocalDate.of(2024, 5, 11), PeriodStartDates.periodStart(1, cairo, wed));
        assertEquals(LocalDate.of(2024, 5, 1), PeriodStartDates.periodStart(2, cairo, wed));
        assertEquals(LocalDate.of(2024, 5, 15), PeriodStartDates.periodStart(0, cairo, wed));
        long sat = ZonedDateTime.of(2024, 5, 11, 0, 30, 0, 0, cairo).toInstant().toEpochMilli();
        assertEquals(LocalDate.of(2024, 5, 11), PeriodStartDates.periodStart(1, cairo, sat));
        // The same instant is still Friday in UTC, so that week began the Saturday before.
        assertEquals(LocalDate.of(2024, 5, 4), PeriodStartDates.periodStart(1, ZoneId.of("UTC"), sat));
    }
}
