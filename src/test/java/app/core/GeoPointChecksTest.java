package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.obd.ui.RoutePoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GeoPointChecksTest {
    // One degree of latitude is about 111 195 m on the 6 371 km sphere.
    private static final double METRES_PER_DEG = 6371000.0 * Math.PI / 180.0;

    private static RoutePoint at(double northMetres, long t) {
        return new RoutePoint(30.0 + northMetres / METRES_PER_DEG, 31.0, t, 5f, null, "gps");
    }

    @Test
    public void movementMustStayUnder70MetresPerSecondWithinOneMinute() {
        RoutePoint a = at(0, 1_000_000L);
        assertTrue(GeoPointChecks.isMovementPlausible(a, at(690, 1_010_000L)));
        assertFalse(GeoPointChecks.isMovementPlausible(a, at(710, 1_010_000L)));
        assertTrue(GeoPointChecks.isMovementPlausible(a, at(0, 1_000_001L)));
        assertFalse(GeoPointChecks.isMovementPlausible(a, at(0, 1_000_000L)));
        assertFalse(GeoPointChecks.isMovementPlausible(a, at(0, 999_000L)));
        assertTrue(GeoPointChecks.isMovementPlausible(a, at(100, 1_060_000L)));
        assertFalse(GeoPointChecks.isMovementPlausible(a, at(100, 1_060_001L)));
        // an invalid point (accuracy above 150 m) is never plausible
        assertFalse(GeoPointChecks.isMovementPlausible(a,
                new RoutePoint(30.0, 31.0, 1_001_000L, 200f, null, "gps")));
    }
}
