package app.obd.ui;

/**
 * Fields start at zero or false until set, and supported starts false.
 */
public final class RequestState {
    public int misses;
    public int strikes;
    public long nextAttemptAt;
    public boolean supported = false;
    public boolean disabled;

    // Bit 2 of the mask means disabled was not given and defaults to false.
    public RequestState(int defaultsMask, boolean disabled) {
        this.disabled = (defaultsMask & 2) != 0 ? false : disabled;
    }
    /**
     * Only sets the flag, and nothing in this class clears it again.
     */
    public final void markSupported() {
        this.supported = true;
    }
    public final void setNextAttemptAt(long t) { this.nextAttemptAt = t; }
    public final void setStrikes(int p) { this.strikes = p; }
}
