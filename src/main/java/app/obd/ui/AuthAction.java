/*
 * Three authentication choices; $ENTRIES is built once from values().
 */
package app.obd.ui;

public enum AuthAction {
    ACCOUNT,
    SIGN_IN,
    CREATE;

    private static final p1.a_2 $ENTRIES = new p1.b_2(values());
}
