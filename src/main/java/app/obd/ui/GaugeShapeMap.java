/*
 * Builds a lookup table from GaugeStyle2 ordinals to case numbers 1 through 8 so switch statements
 * can branch on a style; any ordinal not listed keeps 0.
 */
package app.obd.ui;

public abstract class GaugeShapeMap {
    // Case index for each GaugeShape ordinal, used by switches over GaugeShape.
    public static final int[] $SwitchMap$app$obd$ui$GaugeShape;

    static {
        // Each assignment sits in its own try so a constant missing at run time, which raises
        // NoSuchFieldError, leaves only that slot at 0 while the rest still fill in.
        int[] cases = new int[GaugeStyle2.values().length];
        try {
            cases[GaugeStyle2.SEMICIRCLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cases[GaugeStyle2.HORSESHOE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            cases[GaugeStyle2.THIN_ARC.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            cases[GaugeStyle2.CLASSIC.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            cases[GaugeStyle2.DOUBLE_RING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            cases[GaugeStyle2.ORBITAL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            cases[GaugeStyle2.BAND.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            cases[GaugeStyle2.SEGMENTED.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$obd$ui$GaugeShape = cases;
    }
}
