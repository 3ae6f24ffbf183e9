/*
 * Maps each GaugeStyle2 ordinal to a case number (SEMICIRCLE 1, HORSESHOE 2); any other constant
 * stays 0.
 */
package app.obd.ui;

public abstract class SwitchMapHolder {
    public static final int[] $SwitchMap$app$obd$ui$ArcStyle;

    static {
        int[] mapping = new int[GaugeStyle2.values().length];
        // Catching NoSuchFieldError lets the class load even if a constant is missing at run time,
        // leaving its slot at 0.
        try {
            mapping[GaugeStyle2.SEMICIRCLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[GaugeStyle2.HORSESHOE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$obd$ui$ArcStyle = mapping;
    }
}
