/*
 * Provides clamping and summary statistics; computeStats returns a Stats of mean, population
 * standard deviation and count, or null when too little finite data is given.
 */
package app.core;

import app.obd.ui.Stats;
import common.MathUtils;
import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class StatisticsUtils {
    public static double clamp(double d, double d2, double d3) {
        // The upper bound is raised to at least the lower one, so reversed bounds collapse:
        // clamp(5, 10, 3) passes 10 as both bounds to MathUtils.limit.
        return MathUtils.limit(d, d2, Math.max(d2, d3));
    }

    public static Stats computeStats(List<? extends Number> values) {
        ArrayList<Number> finiteValues = new ArrayList<>();
        for (Number value : values) {
            double doubleValue = value.doubleValue();
            if (!Double.isInfinite(doubleValue) && !Double.isNaN(doubleValue)) {
                finiteValues.add(value);
            }
        }
        // NaN and infinite values are dropped first; fewer than five remaining gives null.
        if (finiteValues.size() < 5) {
            return null;
        }
        double sum = 0.0d;
        int count = 0;
        for (Number number : finiteValues) {
            sum += number.doubleValue();
            if (++count < 0) {
                CollectionsKt.throwIndexOverflow();
            }
        }
        double average = count == 0 ? Double.NaN : sum / count;
        double d = 0.0d;
        for (Number number : finiteValues) {
            double deviation = number.doubleValue() - average;
            d += deviation * deviation;
        }
        // Divides by n, not n - 1: [1, 2, 3, 4, 5] has mean 3, squared deviations summing to 10,
        // and deviation sqrt(2) ≈ 1.414.
        double standardDeviation = Math.sqrt(d / finiteValues.size());
        int size = finiteValues.size();
        return new Stats(average, standardDeviation, size);
    }
}
