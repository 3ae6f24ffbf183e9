// Stand-in for okhttp's HTTP/2 ErrorCode, which the app calls by this name (okhttp keeps it
// internal): the reason a stream is closed.
package heartbeat;

public enum CancelType {
    CANCEL
}
