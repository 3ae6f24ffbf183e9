/*
 * Four outcomes of a write: written, refused, rolled back, or rollback failed.
 */
package app.obd.ui;

public enum WriteResult2 {
    WRITTEN,
    REFUSED,
    ROLLED_BACK,
    ROLLBACK_FAILED;

    private static final p1.a_2 $ENTRIES = new p1.b_2(values());
}
