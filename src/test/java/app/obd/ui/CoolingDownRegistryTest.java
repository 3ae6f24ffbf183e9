package app.obd.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CoolingDownRegistryTest {
    @Test
    public void mutedAlertStaysQuietUntilItsEndAndThenDropsOff() {
        // ClickHandler mutes an alert by storing now + 60 s; the alert loops ask isCoolingDown.
        CoolingDownRegistry.cooldownUntil.clear();
        CoolingDownRegistry.cooldownUntil.put("gauge-1", 1000L + 60000L);
        assertTrue(CoolingDownRegistry.isCoolingDown("gauge-1", 60999L));
        assertFalse(CoolingDownRegistry.isCoolingDown("gauge-1", 61000L));
        assertFalse(CoolingDownRegistry.cooldownUntil.containsKey("gauge-1"));
        assertFalse(CoolingDownRegistry.isCoolingDown("never-muted", 0L));
    }
}
