/*
 * Ten gauge drawing styles; their order fixes each constant's ordinal.
 */
package app.obd.ui;

public enum GaugeStyle3 {
    RING,
    SEGMENTED,
    DOUBLE,
    DIGITAL,
    ORBITAL,
    LUXURY,
    HEX,
    HORSESHOE,
    THIN,
    COCKPIT
}
