/*
 * Value type recording an identity, an expiry and three clock readings named wall clock, elapsed
 * realtime and boot count. It is compared, hashed and printed over all five fields and holds no
 * other logic.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;

import util.TextFormatter;

public final class OfflineGrant {
    public final String identity;
    public final long expiry;
    public final long wallClock;
    public final long elapsedRealtime;
    public final int bootCount;

    public OfflineGrant(String identity, long expiry, long wall, long elapsed, int boot) {
        this.identity = identity;
        this.expiry = expiry;
        this.wallClock = wall;
        this.elapsedRealtime = elapsed;
        this.bootCount = boot;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OfflineGrant)) {
            return false;
        }
        OfflineGrant offlineGrant = (OfflineGrant) other;
        // identity is compared with areEqual, which does not fail on null; the four numbers must
        // match exactly, so grants that differ only in boot count are not equal.
        if (!Intrinsics.areEqual(this.identity, offlineGrant.identity) || this.expiry != offlineGrant.expiry || this.wallClock != offlineGrant.wallClock || this.elapsedRealtime != offlineGrant.elapsedRealtime || this.bootCount != offlineGrant.bootCount) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds in identity, expiry, wall clock, elapsed realtime and boot count, the same fields
        // that equals compares, so equal grants hash alike.
        return Integer.hashCode(this.bootCount) + TextFormatter.combineLongHash(this.elapsedRealtime, TextFormatter.combineLongHash(this.wallClock, TextFormatter.combineLongHash(this.expiry, this.identity.hashCode() * 31, 31), 31), 31);
    }

    @Override
    public final String toString() {
        // The text uses the short labels wall, elapsed and boot, which match the constructor's
        // parameter names rather than the field names.
        return "OfflineGrant(identity=" + this.identity + ", expiry=" + this.expiry + ", wall=" + this.wallClock + ", elapsed=" + this.elapsedRealtime + ", boot=" + this.bootCount + ")";
    }
}
