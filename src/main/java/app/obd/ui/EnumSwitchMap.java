package app.obd.ui;

/** Ordinal lookup table for switches over {@link DrawStyle}. */
public abstract class EnumSwitchMap {
    public static final int[] $SwitchMap$app$obd$ui$DrawStyle;

    static {
        // Every slot stays 0 except SEGMENTED's. If that constant is absent at run time, the
        // NoSuchFieldError is ignored.
        int[] table = new int[GaugeStyle.values().length];
        try {
            table[GaugeStyle.SEGMENTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$obd$ui$DrawStyle = table;
    }
}
