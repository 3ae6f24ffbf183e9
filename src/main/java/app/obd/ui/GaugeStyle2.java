package app.obd.ui;

public enum GaugeStyle2 {
    RING,
    SEGMENTED,
    DOUBLE_RING,
    BAND,
    SEMICIRCLE,
    ORBITAL,
    CLASSIC,
    HEX,
    HORSESHOE,
    THIN_ARC,
    COCKPIT;

    /**
     * Built from values(), so it lists the styles in declaration order.
     */
    private static final p1.a_2 ENTRIES = new p1.b_2(values());

    GaugeStyle2() {
    }
}
