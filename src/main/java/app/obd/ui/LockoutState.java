/*
 * Immutable value recording, for one hash, the failure count, the time until which it is locked
 * and how many lockouts have occurred, with a copy helper and field-wise equality, hashing and
 * text.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;
import util.TextFormatter;

public final class LockoutState {
    public final String hash;
    public final int failures;
    public final long lockedUntil;
    public final int lockouts;

    /**
     * Rejects a null hash; the numeric fields are stored as given, with no range checks.
     */
    public LockoutState(String hash, int failures, long lockedUntil, int lockouts) {
        Intrinsics.checkNotNullParameter(hash, "hash");
        this.hash = hash;
        this.failures = failures;
        this.lockedUntil = lockedUntil;
        this.lockouts = lockouts;
    }

    /**
     * Bit 4 of mask keeps the existing lockedUntil and bit 8 keeps the existing lockouts. failures
     * is taken from the argument and hash is kept in every case. Example: copy$default(s, 0, 0L,
     * 0, 12) sets failures to 0 and keeps s.lockedUntil and s.lockouts.
     */
    public static LockoutState copy$default(LockoutState lockoutState, int failures, long lockedUntil, int lockouts, int mask) {
        long until = (mask & 4) != 0 ? lockoutState.lockedUntil : lockedUntil;
        int count = (mask & 8) != 0 ? lockoutState.lockouts : lockouts;
        String hash = lockoutState.hash;
        Intrinsics.checkNotNullParameter(hash, "hash");
        return new LockoutState(hash, failures, until, count);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LockoutState)) {
            return false;
        }
        LockoutState lockoutState = (LockoutState) other;
        if (!Intrinsics.areEqual(this.hash, lockoutState.hash) || this.failures != lockoutState.failures || this.lockedUntil != lockoutState.lockedUntil || this.lockouts != lockoutState.lockouts) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = this.hash.hashCode() * 31;
        // Folds the fields in equals' order, hash then failures then lockedUntil, with lockouts
        // added last.
        result = TextFormatter.hashInt(this.failures, result, 31);
        result = TextFormatter.hashLong(this.lockedUntil, result, 31);
        return Integer.hashCode(this.lockouts) + result;
    }

    @Override
    public final String toString() {
        return "State(hash=" + this.hash + ", failures=" + this.failures + ", lockedUntil=" + this.lockedUntil + ", lockouts=" + this.lockouts + ')';
    }
}
