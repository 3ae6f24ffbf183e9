/*
 * Enumerates twelve gauge kinds; their declaration order fixes each constant's ordinal.
 */
package app.obd.ui;

public enum GaugeType {
    THERMOMETER,
    BATTERY,
    ENGINE,
    THROTTLE,
    AIR,
    GAUGE,
    BOLT,
    OXYGEN,
    FUEL,
    SPEED,
    RPM,
    AIR_TEMP;

    private static final p1.a_2 $ENTRIES = new p1.b_2(values());
}
