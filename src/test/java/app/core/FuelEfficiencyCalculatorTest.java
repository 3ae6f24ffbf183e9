package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.obd.ui.FuelEntry;
import app.obd.ui.FuelInterval;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FuelEfficiencyCalculatorTest {
    private static FuelEntry fill(long at, String fuel, double litres, Double odometer, boolean full) {
        return new FuelEntry("e" + at, at, litres, fuel, 100, "EGP", odometer, full, "", null, null);
    }

    @Test
    public void intervalsNeedFullFillsOfOneLitreFamily() {
        ArrayList<FuelInterval> out = FuelEfficiencyCalculator.computeEfficiencies(Arrays.asList(
                fill(1, "p92", 40, 1000.0, true),
                fill(2, "p95", 20, null, false), // same petrol family
                fill(3, "p92", 30, 1500.0, true),
                fill(4, "diesel", 10, null, false), // other family breaks the next interval
                fill(5, "p92", 25, 1900.0, true),
                fill(6, "electric", 20, 2100.0, true), // kWh never forms an interval
                fill(7, "p92", 30, 2400.0, true),
                fill(8, "p92", 35, 2300.0, true), // odometer went back
                fill(9, "p92", 0, 9000.0, true), // invalid quantity is ignored
                fill(10, "p92", 40, 2800.0, true)));
        assertEquals(2, out.size());
        assertEquals(3L, out.get(0).endedAt);
        assertEquals(500.0, out.get(0).km, 1e-9);
        assertEquals(50.0, out.get(0).litres, 1e-9);
        assertEquals("petrol", out.get(0).family);
        assertEquals(10L, out.get(1).endedAt);
        assertEquals(500.0, out.get(1).km, 1e-9);
        assertEquals(40.0, out.get(1).litres, 1e-9);
        assertFalse(FuelEfficiencyCalculator.isValidEntry(
                new FuelEntry("x", 1, 10, "p92", 100, "GBP", null, true, "", null, null)));
    }
}
