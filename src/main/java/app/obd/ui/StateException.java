/*
 * An IllegalStateException subclass that carries only a message.
 */
package app.obd.ui;

public final class StateException extends IllegalStateException {
    public StateException(String str) {
        super(str);
    }
}
