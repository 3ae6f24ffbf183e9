package app.obd.ui;

import static org.junit.Assert.assertEquals;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FuelTypesTest {
    @Test
    public void carFuelNamePicksTheTripFuelElseTheDefaultElseP92() {
        assertEquals("diesel", FuelTypes.resolveFuelType("ديزل", "p95").id);
        assertEquals("electric", FuelTypes.resolveFuelType("كهرباء", "p95").id);
        assertEquals("cng", FuelTypes.resolveFuelType("غاز طبيعي", "p95").id);
        assertEquals("p95", FuelTypes.resolveFuelType("", "p95").id);
        assertEquals("p92", FuelTypes.resolveFuelType("بنزين", "no-such-fuel").id);
    }
}
