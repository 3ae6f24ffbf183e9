package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.obd.ui.RoutePoint;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TypedHolderTest {
    private static final double METRES_PER_DEG = 6371000.0 * Math.PI / 180.0;

    private static RoutePoint at(double northMetres, long t, float accuracy) {
        return new RoutePoint(30.0 + northMetres / METRES_PER_DEG, 31.0, t, accuracy, null, "gps");
    }

    /** As RouteRecorder records a live fix: not catching up, with the car's speed. */
    private static boolean live(TypedHolder route, RoutePoint p, Double speedKmh) {
        return TypedHolder.acceptPoint(route, p, true, speedKmh, 2);
    }

    @Test
    public void routeKeepsOnlyPlausibleFixes() {
        TypedHolder route = new TypedHolder(6);
        List points = (List) route.primary;
        assertTrue(live(route, at(0, 100_000L, 4f), null));
        assertFalse(live(route, at(0, 100_000L, 200f), null));
        assertEquals("accuracy", route.secondary);
        assertFalse(live(route, at(50, 100_000L, 3f), null));
        assertEquals("time", route.secondary);
        // 2 s allow max(4 + 3, 10) + 140 = 150 m
        assertFalse(live(route, at(160, 102_000L, 3f), null));
        assertEquals("jump", route.secondary);
        assertTrue(live(route, at(140, 102_000L, 3f), null));
        assertEquals(2, points.size());
        // a sharper fix within 1 s and inside the accuracy radius replaces the last one
        RoutePoint sharper = at(145, 102_500L, 2f);
        assertTrue(live(route, sharper, null));
        assertEquals(2, points.size());
        assertSame(sharper, points.get(1));
        // at 36 km/h, 2 s allow 30 m + larger accuracy 3 + 10 = 43 m
        assertFalse(live(route, at(145 + 60, 104_500L, 3f), 36.0));
        assertEquals("jump", route.secondary);
        assertTrue(live(route, at(145 + 40, 104_500L, 3f), 36.0));
        // standing still: dropped, but one point is kept after 15 s
        assertFalse(live(route, at(186, 106_500L, 3f), 1.0));
        assertEquals("stationary", route.secondary);
        assertTrue(live(route, at(186, 119_500L, 3f), 1.0));
        assertEquals(4, points.size());
        assertEquals(119_500L, ((RoutePoint) points.get(3)).timestamp);
    }
}
