package app.obd.ui;

import java.io.IOException;

/**
 * IOException subtype carrying a message only; no cause is attached.
 */
public final class CodingIoException extends IOException {
    public CodingIoException(String message) {
        super(message);
    }
}
