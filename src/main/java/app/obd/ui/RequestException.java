/*
 * An IOException subtype that carries only a message string.
 */
package app.obd.ui;

import java.io.IOException;

public final class RequestException extends IOException {
    public RequestException(String message) {
        super(message);
    }
}
