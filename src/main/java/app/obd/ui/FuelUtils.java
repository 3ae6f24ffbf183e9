/*
 * Holds shared lookup tables (PID code lists, scale factors, offsets and two labelled
 * ObdValueConverter profiles), plus helpers that print a number with at most four decimals and
 * measure how far points lie from a line.
 */
package app.obd.ui;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public abstract class FuelUtils {
    public static final List pidCodes = CollectionsKt.listOf(new Integer[]{12, 13, 5, 15, 11, 17, 66, 4, 70, 14, 6, 7, 20, 16, 51, 47, 31, 92, 67, 69, 71, 73, 76});
    public static final double[] factors = {1.0d, 0.5d, 0.25d, 0.125d, 0.0625d, 0.1d, 0.05d, 0.02d, 0.01d, 0.001d, 1.0E-4d, 0.75d, 2.0d, 4.0d, 10.0d, 0.39215686274509803d, 0.390625d, 0.78125d, 0.3333333333333333d};
    public static final double[] offsets = {0.0d, -40.0d, -48.0d, -50.0d, -64.0d, -100.0d, -128.0d, -273.0d};
    public static final List priorityPids = CollectionsKt.listOf(new Integer[]{5, 15, 70, 92});
    public static final List adapterProfiles = CollectionsKt.listOf(new Pair[]{new Pair("A-40", new ObdValueConverter(4)), new Pair("A*0.75-48", new ObdValueConverter(5))});

    public static String formatNumber(double d) {
        // Rounds to four decimals first. A whole result prints with no point; otherwise trailing
        // zeros and then a trailing dot are trimmed, using Locale.US so the separator is always a
        // dot. Example: 2.50004 prints 2.5 and 3.00001 prints 3.
        double rint = Math.rint(d * 10000) / 10000;
        return rint == Math.rint(rint) ? String.valueOf((long) rint) : StringsKt.trimEnd(StringsKt.trimEnd(String.format(Locale.US, "%.4f", Arrays.copyOf(new Object[]{Double.valueOf(rint)}, 1)), new char[]{'0'}), new char[]{'.'});
    }

    /**
     * Returns the root mean square of the gaps between ys and the line y = d·x + d2 over xs; ys
     * must be at least as long as xs, and empty xs gives NaN from 0/0. Example: xs {0,1}, ys
     * {1,4}, d 2, d2 1 give gaps 0 and 1, so sqrt(1/2) ≈ 0.707.
     */
    public static double rmse(double[] xs, double[] ys, double d, double d2) {
        int length = xs.length;
        double d3 = 0.0d;
        for (int i = 0; i < length; i++) {
            double d4 = ys[i] - ((xs[i] * d) + d2);
            d3 += d4 * d4;
        }
        return Math.sqrt(d3 / xs.length);
    }
}
