// Stand-in for okhttp's Http2Stream, which the app calls by this name (okhttp keeps it internal):
// a stream of a connection; abort records why it was closed.
package heartbeat;

public final class Connection {
    public final AlertIds state;
    private CancelType closedBy;

    public Connection(AlertIds state) {
        this.state = state;
    }

    public synchronized void abort(CancelType reason) {
        if (closedBy == null) {
            closedBy = reason;
        }
    }
}
