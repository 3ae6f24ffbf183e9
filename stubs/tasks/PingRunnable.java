// Stand-in for okhttp's HTTP/2 ping task, which the app calls by this name (okhttp keeps it
// internal): once run, it sends the ping; with no peer connection here, the ping is answered at
// once on the connection's state.
package tasks;

import heartbeat.AlertIds;
import scheduling.LogRecord;

public final class PingRunnable extends LogRecord {
    private final AlertIds connection;
    private final int kind;

    public PingRunnable(String name, AlertIds connection, int kind) {
        super(name);
        this.connection = connection;
        this.kind = kind;
    }

    @Override
    public long runOnce() {
        connection.ping(kind);
        return -1L;
    }
}
