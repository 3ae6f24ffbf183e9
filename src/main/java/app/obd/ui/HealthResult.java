/*
 * Immutable value holding one health-check outcome for a PID: a nullable measured value, a grade,
 * an optional reason text and a required reference text. equals, hashCode and toString all cover
 * the five fields, so two results are equal only when every field matches.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;

public final class HealthResult {

    public final int pid;

    /**
     * Boxed so a missing reading can be null; equals compares it with areEqual, so two null values
     * match and hashCode maps null to 0.
     */
    public final Double value;

    public final int grade;

    public final String reason;

    public final String reference;

    public HealthResult(int pid, Double value, int grade, String reason, String reference) {
        // Failing here on a null reference is what lets hashCode call reference.hashCode() and
        // equals compare it without a null guard.
        Intrinsics.checkNotNullParameter(reference, "reference");
        this.pid = pid;
        this.value = value;
        this.grade = grade;
        this.reason = reason;
        this.reference = reference;
    }

    public final int getGrade() {
        return grade;
    }

    public String toString() {
        return "HealthResult(pid=" + this.pid + ", value=" + this.value + ", grade=" + this.grade + ", reason=" + this.reason + ", reference=" + this.reference + ')';
    }

    /**
     * reason may be null here, and a null reason hashes to 0. Only reference is checked
     * on construction.
     */
    public int hashCode() {
        int result = Integer.hashCode(this.pid);
        result = result * 31 + (this.value == null ? 0 : this.value.hashCode());
        result = result * 31 + Integer.hashCode(this.grade);
        result = result * 31 + (this.reason == null ? 0 : this.reason.hashCode());
        return result * 31 + this.reference.hashCode();
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof HealthResult)) return false;
        HealthResult z = (HealthResult) other;
        return this.pid == z.pid && Intrinsics.areEqual(this.value, z.value) && this.grade == z.grade && Intrinsics.areEqual(this.reason, z.reason) && Intrinsics.areEqual(this.reference, z.reference);
    }
}
