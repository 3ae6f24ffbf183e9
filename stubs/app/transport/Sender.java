// Stand-in for the datatransport Transport: sends one event.
package app.transport;

import app.payload.Request;

public interface Sender {
    void send(Request event);
}
