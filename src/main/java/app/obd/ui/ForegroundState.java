/*
 * Five foreground states, with values() kept in a private ENTRIES field.
 */
package app.obd.ui;

public enum ForegroundState {
    FRONT,
    SERVICE,
    RECENT,
    STOPPED,
    UNKNOWN;

    private static final p1.a_2 ENTRIES = new p1.b_2(values());

}
