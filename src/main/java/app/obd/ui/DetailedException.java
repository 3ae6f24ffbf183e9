/*
 * An exception that passes its message to the superclass and also keeps a separate detail string.
 */
package app.obd.ui;

public final class DetailedException extends Exception {
    public final String message;
    public final String detail;

    public DetailedException(String str, String str2) {
        super(str);
        this.message = str;
        this.detail = str2;
    }
}
