/*
 * Four diagnostic categories, with values() kept in a private ENTRIES field.
 */
package app.obd.ui;

public enum DiagnosticCategory {
    CIRCUIT,
    PERFORMANCE,
    NETWORK,
    SYSTEM;

    private static final p1.a_2 ENTRIES = new p1.b_2(values());

}
