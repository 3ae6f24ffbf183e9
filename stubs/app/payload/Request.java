// Stand-in for the datatransport Event: a payload and its priority.
package app.payload;

import encoding.Priority;

public final class Request {
    public final byte[] payload;
    public final Priority priority;

    public Request(byte[] payload, Priority priority) {
        this.payload = payload;
        this.priority = priority;
    }
}
