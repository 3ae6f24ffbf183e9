package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import app.obd.ui.FuelForecastResult;
import kotlin.Pair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FuelMetricsCalculatorTest {
    @Test
    public void forecastKeepsTheReserveOutOfTheRangeAndLeavesUnknownsNull() {
        FuelForecastResult r = FuelMetricsCalculator.computeFuelMetrics(50.0d, 6.5d, 2.0d, 5.0d);
        assertEquals(45.0d, r.usableLitres, 1e-9);
        assertEquals(45.0d / 6.5d * 100.0d, r.rangeKm, 1e-9);
        assertEquals(100.0d, r.fuelValue, 1e-9);
        assertEquals(13.0d, r.costPer100, 1e-9);

        FuelForecastResult bigReserve = FuelMetricsCalculator.computeFuelMetrics(4.0d, 6.5d, null, 5.0d);
        assertEquals(0.0d, bigReserve.usableLitres, 0.0d);
        assertEquals(0.0d, bigReserve.rangeKm, 0.0d);
        assertNull(bigReserve.fuelValue);
        assertNull(bigReserve.costPer100);

        FuelForecastResult noUsage = FuelMetricsCalculator.computeFuelMetrics(50.0d, 0.0d, 2.0d, Double.NaN);
        assertEquals(50.0d, noUsage.usableLitres, 0.0d);
        assertNull(noUsage.rangeKm);
        assertNull(noUsage.costPer100);

        FuelForecastResult noTank = FuelMetricsCalculator.computeFuelMetrics(Double.NaN, 6.5d, 2.0d, 5.0d);
        assertNull(noTank.usableLitres);
        assertNull(noTank.rangeKm);
        assertNull(noTank.fuelValue);
    }

    @Test
    public void consumptionNeedsTwentyKmOfCleanTripsAndAPlausibleResult() {
        assertEquals(7.0d, FuelMetricsCalculator.computeRatioPercent(trips(100, 7, 50, 3.5)), 1e-9);
        assertNull(FuelMetricsCalculator.computeRatioPercent(trips(10, 1, 9, 1)));
        assertNull(FuelMetricsCalculator.computeRatioPercent(trips(100, 7, 50, 0)));
        assertNull(FuelMetricsCalculator.computeRatioPercent(trips(100, 7, Double.NaN, 3)));
        assertNull(FuelMetricsCalculator.computeRatioPercent(trips(25, 60)));
    }

    private static ArrayList trips(double... kmLitres) {
        ArrayList list = new ArrayList();
        for (int i = 0; i < kmLitres.length; i += 2) {
            list.add(new Pair(kmLitres[i], kmLitres[i + 1]));
        }
        return list;
    }
}
