/*
 * Declares a closeable command channel: connect it, send string commands and read int values with
 * a long timeout, each call able to throw IOException.
 */
package app.obd.ui;

import java.io.Closeable;
import java.io.IOException;

public interface ObdTransport extends Closeable {
    void connect() throws IOException;

    void sendCommand(String command) throws IOException, InterruptedException;

    int readWithTimeout(long j) throws IOException, InterruptedException;
}
