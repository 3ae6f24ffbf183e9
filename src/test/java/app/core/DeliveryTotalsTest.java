package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.obd.ui.FuelDetails;
import app.obd.ui.FuelEntry;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeliveryTotalsTest {
    private static FuelEntry fill(long at, double litres, double cost, Double odometer, boolean full) {
        return new FuelEntry("e" + at, at, litres, "p92", cost, "EGP", odometer, full, "", null, null);
    }

    @Test
    public void refuelShowsDistanceSincePreviousAndLitresPer100() {
        FuelEntry first = fill(1000L, 40, 800, 12100.0, true);
        FuelEntry noOdometer = fill(2000L, 10, 200, null, false);
        FuelEntry closing = fill(3000L, 22, 440, 12500.0, true);
        FuelEntry later = fill(4000L, 30, 600, 12900.0, true);
        FuelEntry backwards = fill(5000L, 5, 100, 12800.0, false);
        List<FuelEntry> all = Arrays.asList(later, closing, backwards, first, noOdometer);

        FuelDetails d = DeliveryTotals.summarize(all, closing);
        assertEquals(400.0, d.kmSincePrevious, 1e-9); // skips the fill with no odometer
        assertEquals(8.0, d.litresPer100, 1e-9); // (10 + 22) L over 400 km
        assertEquals(1.1, d.costPerKm, 1e-9);
        assertEquals(20.0, d.unitPrice, 1e-9);

        FuelDetails open = DeliveryTotals.summarize(all, first);
        assertNull(open.kmSincePrevious);
        assertNull(open.litresPer100);
        assertNull(open.costPerKm);

        FuelDetails back = DeliveryTotals.summarize(all, backwards);
        assertNull(back.kmSincePrevious); // odometer went down
        assertNull(back.litresPer100); // not a full tank
        assertEquals(20.0, back.unitPrice, 1e-9);
    }
}
