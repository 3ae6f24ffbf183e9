package app.obd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SubscriptionPlansTest {
    @Test
    public void firstSubscriptionDiscountTakesTenPercentOffTheChosenPlan() {
        assertEquals(180, SubscriptionPlans.discountedPrice(SubscriptionPlans.findPlan("m1"), true));
        assertEquals(200, SubscriptionPlans.discountedPrice(SubscriptionPlans.findPlan("m1"), false));
        assertEquals(1350, SubscriptionPlans.discountedPrice(SubscriptionPlans.findPlan("y1"), true));
        assertEquals(2700, SubscriptionPlans.discountedPrice(SubscriptionPlans.findPlan("life"), true));
        assertNull(SubscriptionPlans.findPlan("m2"));
    }
}
