/*
 * Immutable value pairing a side number with a send time. Equality, hashing and toString are by
 * value over both fields, so two requests are equal only when side and time both match.
 */
package app.obd.ui;

/** A request waiting for a reply: the side it belongs to and the time it was sent. */
public final class PendingRequest {
    public final int side;
    public final long since;

    /**
     * The constructor takes the time first and the side second.
     */
    public PendingRequest(long since, int side) {
        this.side = side;
        this.since = since;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PendingRequest)) {
            return false;
        }
        PendingRequest pending = (PendingRequest) other;
        if (this.side != pending.side) {
            return false;
        }
        return this.since == pending.since;
    }

    public final int hashCode() {
        // The hash is the side's hash times 31, plus the time's hash.
        int i = Integer.hashCode(this.side) * 31;
        return Long.hashCode(this.since) + i;
    }

    public final String toString() {
        return "Pending(side=" + this.side + ", since=" + this.since + ")";
    }
}
