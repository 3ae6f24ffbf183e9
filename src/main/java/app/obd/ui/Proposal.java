/*
 * Immutable result object bundling a map of values, a map of custom entries, a list of warnings
 * and an optional blocker message, with field-by-field equality, hashing and text form.
 */
package app.obd.ui;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class Proposal {
    /**
     * Declared as Object but set from a Map by the constructor. equals and hashCode call methods
     * on values, custom and warnings directly, so those three are expected non-null.
     */
    public final Object values;
    public final Map custom;
    public final Object warnings;
    /**
     * The only field handled as nullable: a null blocker hashes as 0 and equals another null.
     */
    public final String blocker;

    public Proposal(Map values, Map custom, List warnings, String blocker) {
        this.values = values;
        this.custom = custom;
        this.warnings = warnings;
        this.blocker = blocker;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Proposal)) {
            return false;
        } else {
            Proposal proposal = (Proposal) other;
            if (!this.values.equals(proposal.values)) {
                return false;
            } else if (!this.custom.equals(proposal.custom)) {
                return false;
            } else if (!this.warnings.equals(proposal.warnings)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.blocker, proposal.blocker);
            }
        }
    }

    @Override
    public int hashCode() {
        int result = this.values.hashCode();
        // The usual 31-multiplier chain over values, custom, warnings and blocker in that order,
        // so equal proposals hash alike.
        result = ((result * 31 + this.custom.hashCode()) * 31 + this.warnings.hashCode()) * 31;
        String blocker = this.blocker;
        int blockerHash;
        if (blocker == null) {
            blockerHash = 0;
        } else {
            blockerHash = blocker.hashCode();
        }

        return result + blockerHash;
    }

    @Override
    public String toString() {
        String blocker = this.blocker;
        return "Proposal(values=" + this.values + ", custom=" + this.custom + ", warnings=" + this.warnings + ", blocker=" + blocker + ")";
    }
}
