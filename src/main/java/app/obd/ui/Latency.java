/*
 * Immutable holder of a latency in milliseconds; two instances are equal exactly when their ms
 * values match, and the hash follows ms.
 */
package app.obd.ui;

public final class Latency extends BaseState {
    public final long ms;

    public Latency(long ms) {
        this.ms = ms;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Latency) {
                return this.ms == ((Latency) other).ms;
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return Long.hashCode(this.ms);
    }

    public final String toString() {
        return "Latency(ms=" + this.ms + ")";
    }
}
