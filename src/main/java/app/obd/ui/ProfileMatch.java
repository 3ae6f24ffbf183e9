/*
 * Value holder for a profile match result: a possibly null best summary, a confidence flag and the
 * candidate list, compared and hashed over all three.
 */
package app.obd.ui;

import formatter.TextFormatter;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileMatch {

    public final VehicleProfileSummary best;
    public final boolean confident;
    public final List candidates;

    public ProfileMatch(VehicleProfileSummary best, boolean confident, List candidates) {
        this.best = best;
        this.confident = confident;
        this.candidates = candidates;
    }

    /**
     * best may be null, but candidates must be non-null because its equals is called directly.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProfileMatch)) {
            return false;
        }
        ProfileMatch other = (ProfileMatch) obj;
        if (!Intrinsics.areEqual(this.best, other.best)) {
            return false;
        }
        if (this.confident != other.confident) {
            return false;
        }
        return this.candidates.equals(other.candidates);
    }

    /**
     * Follows the same null rules as equals: a null best contributes 0, and candidates.hashCode()
     * is added to the combined best and flag hash.
     */
    @Override
    public final int hashCode() {
        int hash = TextFormatter.combineFlagHash((this.best == null ? 0 : this.best.hashCode()) * 31, this.confident, 31);
        return this.candidates.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "ProfileMatch(best=" + this.best + ", confident=" + this.confident + ", candidates=" + this.candidates + ")";
    }
}
