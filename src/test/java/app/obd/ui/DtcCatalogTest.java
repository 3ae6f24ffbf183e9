package app.obd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DtcCatalogTest {
    @Test
    public void faultCodeLookupIgnoresCaseAndSpacesAndKnowsTheMisfireSeries() {
        assertEquals("Cylinder 1 Misfire Detected", DtcCatalog.lookup(" p0301 ").englishText);
        assertEquals("Cylinder 12 Misfire Detected", DtcCatalog.lookup("P0312").englishText);
        assertEquals("Random/Multiple Cylinder Misfire Detected", DtcCatalog.lookup("P0300").englishText);
        assertNull(DtcCatalog.lookup("P9999"));
    }
}
