package app.obd.ui;

/**
 * Fields start at zero or false until set, and cancelled starts false.
 */
public final class RequestState {
    public int count;
    public int page;
    public long timestamp;
    public boolean cancelled = false;
    public boolean prefetch;

    // Bit 2 of the mask means prefetch was not given and defaults to false.
    public RequestState(int defaultsMask, boolean prefetch) {
        this.prefetch = (defaultsMask & 2) != 0 ? false : prefetch;
    }
    /**
     * Only sets the flag, and nothing in this class clears it again.
     */
    public final void cancel() {
        this.cancelled = true;
    }
    public final void setTimestamp(long t) { this.timestamp = t; }
    public final void setPage(int p) { this.page = p; }
}
