/*
 * Immutable result of a send attempt, compared by value over its success flag, status code and
 * retry delay. The two-argument constructor leaves the delay at 0.
 */
package app.obd.ui;

import formatter.TextFormatter;

/** A send result: success flag, status code and retry delay in seconds. */
public final class TelegramReply {
    public final boolean ok;
    public final int code;
    /**
     * Retry delay in seconds; 0 when the reply is built with the two-argument constructor.
     */
    public final long retrySeconds;

    /**
     * Takes the code before the flag, the reverse of the three-argument constructor's (ok, code,
     * delay) order.
     */
    public TelegramReply(int code, boolean ok) {
        this(ok, code, 0L);
    }

    public TelegramReply(boolean ok, int code, long retrySeconds) {
        this.ok = ok;
        this.code = code;
        this.retrySeconds = retrySeconds;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TelegramReply)) {
            return false;
        }
        TelegramReply reply = (TelegramReply) other;
        if (this.ok != reply.ok) {
            return false;
        }
        if (this.code != reply.code) {
            return false;
        }
        return this.retrySeconds == reply.retrySeconds;
    }

    public final int hashCode() {
        // Combines all three fields, so replies that are equal by equals also share a hash code.
        int c = TextFormatter.combineHash(this.code, Boolean.hashCode(this.ok) * 31, 31);
        return Long.hashCode(this.retrySeconds) + c;
    }

    public final String toString() {
        return "TelegramReply(ok=" + this.ok + ", code=" + this.code + ", retrySeconds=" + this.retrySeconds + ")";
    }
}
