/*
 * Turns fuel settings into forecast figures and derives average consumption from trip samples.
 * computeFuelMetrics sets each input to null when it is missing, not finite or out of range. It
 * then fills each FuelForecastResult field only from inputs that passed, so one bad input blanks
 * only the figures that depend on it. computeRatioPercent sums distance and litre pairs into
 * litres per 100 km and returns null when there is too little data or the result is implausible.
 */
package app.core;

import app.obd.ui.FuelForecastResult;
import kotlin.Pair;
import util.MathUtils;

import java.util.ArrayList;

public abstract class FuelMetricsCalculator {
    private static final double MAX_TANK_LITERES = 10000.0;
    private static final double MIN_VALID_PER100 = 0.1;
    private static final double MAX_VALID_PER100 = 200.0;
    private static final double MAX_VALID_PRICE = 1_000_000.0;
    private static final double MAX_RESERVE_LITERES = 10000.0;

    public static FuelForecastResult computeFuelMetrics(Double tankLiters, Double lPer100km, Double pricePerL, double reserveLiters) {
        // Tank and price may be 0, but usage must be strictly positive because it becomes a
        // divisor below.
        Double tank = tankLiters != null && isFiniteAndInRange(tankLiters.doubleValue(), 0.0, MAX_TANK_LITERES) ? tankLiters : null;
        Double usage = lPer100km != null && isFiniteAndInRange(lPer100km.doubleValue(), 0.0, MAX_VALID_PER100)
                && lPer100km.doubleValue() > 0.0 ? lPer100km : null;
        Double price = pricePerL != null && isFiniteAndInRange(pricePerL.doubleValue(), 0.0, MAX_VALID_PRICE) ? pricePerL : null;
        // A reserve that is out of range falls back to 0 instead of blanking any result.
        Double reserve = isFiniteAndInRange(reserveLiters, 0.0, MAX_RESERVE_LITERES) ? Double.valueOf(reserveLiters) : null;

        double reserveValue = reserve != null ? reserve.doubleValue() : 0.0;

        // Usable litres never go below 0: a 40 L tank with a 50 L reserve gives 0, and the range
        // then becomes 0 km.
        Double usableLiters = tank != null ? Double.valueOf(MathUtils.coerceAtLeast(tank.doubleValue() - reserveValue, 0.0)) : null;
        // Example: tank 50, reserve 5, usage 6 gives usable 45 and range 45 / 6 × 100 = 750 km.
        Double rangeKm = usableLiters != null && usage != null ? Double.valueOf((usableLiters.doubleValue() / usage.doubleValue()) * 100.0) : null;
        // Cost to fill uses the whole tank, not the usable litres: 50 L at 1.8 per litre gives 90.
        Double costToFill = tank != null && price != null ? Double.valueOf(price.doubleValue() * tank.doubleValue()) : null;
        Double costPer100km = price != null && usage != null ? Double.valueOf(price.doubleValue() * usage.doubleValue()) : null;

        return new FuelForecastResult(usableLiters, rangeKm, costToFill, costPer100km);
    }

    public static Double computeRatioPercent(ArrayList samples) {
        if (samples.isEmpty()) return null;
        if (!samples.isEmpty()) {
            // every sample must be finite and positive
            for (Pair p : (java.util.List<Pair>) samples) {
                // In each pair the first value is distance in km and the second is litres; one
                // zero, negative or non-finite value rejects the whole list, not just that sample.
                double a = ((Number) p.getFirst()).doubleValue();
                double b = ((Number) p.getSecond()).doubleValue();
                if (Double.isInfinite(a) || Double.isNaN(a) || Double.isInfinite(b) || Double.isNaN(b)) {
                    return null;
                }
                if (a <= 0.0 || b <= 0.0) {
                    return null;
                }
            }
        }

        double totalKm = 0.0;
        for (Pair p : (java.util.List<Pair>) samples) totalKm += ((Number) p.getFirst()).doubleValue();
        double totalLiters = 0.0;
        for (Pair p : (java.util.List<Pair>) samples) totalLiters += ((Number) p.getSecond()).doubleValue();

        // The 20 km minimum applies to the summed distance, so several short samples can pass it
        // together.
        if (totalKm < 20.0) return null;

        // Example: (100 km, 7 L) and (50 km, 5.5 L) give 12.5 / 150 × 100 ≈ 8.33 L/100 km.
        double ratio = (totalLiters / totalKm) * 100.0;
        // A ratio outside 0.1 to 200 L/100 km returns null instead of a number.
        if (!isFiniteAndInRange(ratio, MIN_VALID_PER100, MAX_VALID_PER100)) return null;
        return ratio;
    }

    /**
     * Both bounds are inclusive, and NaN and infinities are rejected.
     */
    private static boolean isFiniteAndInRange(double d, double min, double max) {
        return !Double.isInfinite(d) && !Double.isNaN(d) && d >= min && d <= max;
    }
}
