/*
 * Checked exception that carries the offending id both as its message and as a field.
 */
package app.obd.ui;

public final class InvalidIdException extends Exception {
    public final String id;

    public InvalidIdException(String str) {
        super(str);
        this.id = str;
    }
}
