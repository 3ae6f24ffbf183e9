package app.obd.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionManagerTest {
    @After
    public void reset() {
        SubscriptionManager.activated = false;
        UpdateManager.mandatoryUpdate = false;
    }

    @Test
    public void activeOnlyWhenActivatedAndNoMandatoryUpdate() {
        assertFalse(SubscriptionManager.isActive());
        SubscriptionManager.activated = true;
        assertTrue(SubscriptionManager.isActive());
        UpdateManager.mandatoryUpdate = true;
        assertFalse(SubscriptionManager.isActive());
    }
}
