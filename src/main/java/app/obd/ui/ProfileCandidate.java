package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;

/** A profile with its match score and whether its year and engine fit. */
public final class ProfileCandidate {
    public final VehicleProfileSummary profile;
    public final int score;
    /**
     * yearFits and engineFits may be null. In equals null stays distinct from false, and in the
     * hash it counts as 0.
     */
    public final Boolean yearFits;
    public final Boolean engineFits;

    public ProfileCandidate(VehicleProfileSummary profile, int score, Boolean yearFits, Boolean engineFits) {
        this.profile = profile;
        this.score = score;
        this.yearFits = yearFits;
        this.engineFits = engineFits;
    }

    /**
     * Two candidates are equal only when profile, score and both fit flags all match. profile is
     * compared with its own equals.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProfileCandidate)) {
            return false;
        }
        ProfileCandidate that = (ProfileCandidate) other;
        if (!Intrinsics.areEqual(this.profile, that.profile)) {
            return false;
        }
        if (this.score != that.score) {
            return false;
        }
        if (!Intrinsics.areEqual(this.yearFits, that.yearFits)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.engineFits, that.engineFits)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // For example, with both flags null each flag step adds 0, so only profile and score shape
        // the hash.
        int result = this.profile.hashCode() * 31;
        result = J.b_2.b(this.score, result, 31);
        Boolean bool = this.yearFits;
        int hashCode = bool == null ? 0 : bool.hashCode();
        result = (result + hashCode) * 31;
        Boolean bool2 = this.engineFits;
        return result + (bool2 != null ? bool2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "ProfileCandidate(profile=" + this.profile + ", score=" + this.score + ", yearFits=" + this.yearFits + ", engineFits=" + this.engineFits + ")";
    }
}
