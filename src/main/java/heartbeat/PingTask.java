package heartbeat;

import java.net.SocketTimeoutException;

import scheduling.LogLevel;
import tasks.PingRunnable;
import timing.TimedTask;

public final class PingTask extends TimedTask {
    public final Connection connection;

    public PingTask(Connection connection) {
        this.connection = connection;
    }

    @Override
    public final void sendPing() {
        // Cancel the connection, then schedule a ping on its shared state.
        Connection conn = this.connection;
        conn.abort(CancelType.CANCEL);

        AlertIds alertIds = conn.state;
        // The compare and the increment share one lock on the state, so two concurrent pings
        // cannot both pass the check and each add one to pendingCount.
        synchronized (alertIds) {
            long sent = alertIds.sentCount;
            long pending = alertIds.pendingCount;

            // Skip while sentCount is still behind pendingCount.
            if (sent < pending) return;

            // Increment the pending counter and set a deadline 1 second from now.
            alertIds.pendingCount = pending + 1;
            // The deadline is in System.nanoTime units, so it can only be compared with other
            // nanoTime readings, never with wall-clock time.
            alertIds.deadlineNanos = System.nanoTime() + 1_000_000_000L;
        }

        // Post a PingRunnable to the scheduler (runs with zero delay).
        LogLevel scheduler = alertIds.scheduler;
        String alertName = Formatter.HashUtils.append(new StringBuilder(), alertIds.prefix, " ping");
        scheduler.post(new PingRunnable(alertName, alertIds, 2), 0L);
    }

    /**
     * An interrupted task surfaces as a SocketTimeoutException with message "timeout", so callers
     * handle it like any other socket timeout.
     */
    public final void checkTimeout() throws SocketTimeoutException {
        if (this.interrupted()) {
            throw new SocketTimeoutException("timeout");
        }
    }
}
