/*
 * Five subscription actions, with values() kept in a private ENTRIES field.
 */
package app.obd.ui;

public enum SubscribeAction {
    NONE,
    SUBSCRIBE,
    SIGN_IN,
    SUBSCRIBE_NOW,
    CONTACT;

    private static final p1.a_2 ENTRIES = new p1.b_2(values());

}
