package app.obd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GpsFixReportTest {
    @After
    public void reset() {
        GpsFixReport.receivedCount = 0;
        GpsFixReport.keptCount = 0;
        GpsFixReport.lastAccuracyMeters = 0f;
        GpsFixReport.lastLocationName = "";
        GpsFixReport.reasonCounts.clear();
    }

    @Test
    public void reportListsDroppedReasonsWithTheirLabels() {
        assertEquals("no fixes received yet", GpsFixReport.describe(true));
        GpsFixReport.receivedCount = 10;
        GpsFixReport.keptCount = 10;
        GpsFixReport.lastAccuracyMeters = 4.6f;
        assertEquals("received 10 • kept 10 • ? ±5 m", GpsFixReport.describe(true));

        GpsFixReport.keptCount = 5;
        GpsFixReport.lastLocationName = "Giza";
        GpsFixReport.recordReason("jump");
        assertEquals("received 10 • kept 5 • dropped: jumps 1 • Giza ±5 m", GpsFixReport.describe(true));
        assertEquals("وصل 10 • سُجّل 5 • اترمى: قفزات 1 • Giza ±5 م", GpsFixReport.describe(false));

        GpsFixReport.recordReason("accuracy");
        GpsFixReport.recordReason("accuracy");
        GpsFixReport.recordReason("stationary");
        GpsFixReport.reasonCounts.put("old", 0);
        String en = GpsFixReport.describe(true);
        assertTrue(en, en.contains("inaccurate 2"));
        assertTrue(en, en.contains("stationary 1")); // no label: the tag itself
        assertTrue(en, !en.contains("old"));
        assertEquals(en, 3, en.split(", ").length);
    }
}
