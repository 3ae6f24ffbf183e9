package app.obd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FuelRecordBuilderTest {
    @Test
    public void tripTotalsLandInTheirOwnRecordFieldsAndResetForTheNextTrip() {
        FuelRecordBuilder b = new FuelRecordBuilder(15.5d, "EGP", "p92");
        assertNull(b.build("جارية"));
        b.label = "trip-1";
        b.startedAt = 1000L;
        b.updatedAt = 9000L;
        b.runMs = 8000L;
        b.km = 12.5d;
        b.litres = 0.9d;
        b.distanceMs = 7000L;
        b.fuelMs = 6000L;
        b.gapMs = 500L;
        b.maxSpeed = 88.0d;
        b.methods.add("MAF");
        b.methods.add("GPS");
        b.methods.add("MAF");

        TripRecord t = b.buildAndReset("توقف المحرك");
        assertEquals("trip-1", t.id);
        assertEquals(1000L, t.startedAt);
        assertEquals(9000L, t.endedAt);
        assertEquals(8000L, t.runMs);
        assertEquals(12.5d, t.km, 0.0d);
        assertEquals(0.9d, t.litres, 0.0d);
        assertEquals(7000L, t.distanceMs);
        assertEquals(6000L, t.fuelMs);
        assertEquals(500L, t.gapMs);
        assertEquals(88.0d, t.maxSpeed, 0.0d);
        assertEquals(15.5d, t.price, 0.0d);
        assertEquals("EGP", t.currency);
        assertEquals("p92", t.fuel);
        assertEquals("MAF + GPS", t.method);
        assertEquals("توقف المحرك", t.reason);

        assertNull(b.build("جارية"));
        assertEquals(0.0d, b.km, 0.0d);
        assertEquals(0.0d, b.litres, 0.0d);
        assertTrue(b.methods.isEmpty());
        assertEquals("p92", b.fuel);
    }
}
