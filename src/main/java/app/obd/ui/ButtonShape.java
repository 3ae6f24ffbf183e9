/*
 * Enumerates six named button shape options, ending with a borderless one.
 */
package app.obd.ui;

public enum ButtonShape {
    ROUND,
    CHAMFER,
    PILL,
    SQUARE,
    TRAPEZOID,
    BORDERLESS;

    private static final p1.a_2 $ENTRIES = new p1.b_2(values());
}
