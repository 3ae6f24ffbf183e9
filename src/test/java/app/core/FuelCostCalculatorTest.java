package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FuelCostCalculatorTest {
    @Test
    public void costIsRoundedHalfUpAndOutOfRangeInputsGiveNull() {
        assertEquals(2.35d, FuelCostCalculator.computeCost(1.0d, 2.345d), 0.0d);
        assertEquals(457.5d, FuelCostCalculator.computeCost(30.5d, 15.0d), 0.0d);
        assertNull(FuelCostCalculator.computeCost(0.0d, 15.0d));
        assertNull(FuelCostCalculator.computeCost(10.0d, Double.NaN));
        assertNull(FuelCostCalculator.computeCost(20000.0d, 15.0d));
    }
}
