// Stand-in for okhttp's Http2Connection ping bookkeeping, which the app calls by this name (okhttp
// keeps it internal): pings asked for and answered, the answer's deadline (nanoTime), the queue
// that sends them and the connection's name.
package heartbeat;

import scheduling.LogLevel;

public final class AlertIds {
    public final String prefix;
    public final LogLevel scheduler;
    public long pendingCount;
    public long sentCount;
    public long deadlineNanos;

    public AlertIds(String prefix, LogLevel scheduler) {
        this.prefix = prefix;
        this.scheduler = scheduler;
    }

    /** Records a ping of the given kind as answered, which lets the next one be asked for. */
    public synchronized void ping(int kind) {
        sentCount++;
    }
}
