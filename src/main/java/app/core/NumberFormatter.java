package app.core;

import app.obd.ui.FuelUtils;

import java.util.ArrayList;
import java.util.List;

/** Number text and scale steps for gauges, health limits and input fields. */
public abstract class NumberFormatter {

    /** Rounded to four decimals, without a fraction when whole: 2.0 gives "2", 0.25 gives "0.25". */
    public static String format(double value) {
        return FuelUtils.formatNumber(value);
    }

    /**
     * Round label values from min to max for a gauge scale: the step is 1, 2, 2.5 or 5 times a
     * power of ten, chosen so at most five steps span the range, and the values are its multiples
     * inside the range. For 0..8000 this gives 0, 2000, 4000, 6000, 8000; for -40..150 it gives
     * 0, 50, 100, 150. An empty, inverted or non-finite range gives no values.
     */
    public static List<Double> stepsBetween(double min, double max) {
        List<Double> steps = new ArrayList<>();
        double span = max - min;
        if (!(span > 0.0d) || Double.isInfinite(span)) {
            return steps;
        }
        double raw = span / 5.0d;
        double magnitude = Math.pow(10.0d, Math.floor(Math.log10(raw)));
        double step = magnitude * 10.0d;
        for (double multiple : new double[]{1.0d, 2.0d, 2.5d, 5.0d}) {
            if (magnitude * multiple >= raw) {
                step = magnitude * multiple;
                break;
            }
        }
        long first = (long) Math.ceil(min / step - 1e-9d);
        for (long i = first; i * step <= max + step * 1e-9d; i++) {
            // Adding 0.0 turns -0.0 into 0.0.
            steps.add(i * step + 0.0d);
        }
        return steps;
    }

    /**
     * Where value lies between min and max, from 0 to 1; values outside the range are clamped.
     * An empty or inverted range, or a NaN value, gives 0.
     */
    public static double fraction(double value, double min, double max) {
        if (!(max > min) || Double.isNaN(value)) {
            return 0.0d;
        }
        return Math.max(0.0d, Math.min(1.0d, (value - min) / (max - min)));
    }
}
