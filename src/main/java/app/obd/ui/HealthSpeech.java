/*
 * Value object that pairs an optional pid with an integer grade; equals and hashCode use exactly
 * these two fields, and a null pid matches only another null pid.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;

public final class HealthSpeech {
    public final Integer pid;
    public final int grade;

    public HealthSpeech(int grade, Integer pid) {
        this.pid = pid;
        this.grade = grade;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HealthSpeech)) {
            return false;
        }
        HealthSpeech other = (HealthSpeech) obj;
        Integer otherPid = other.pid;
        if (!Intrinsics.areEqual(this.pid, otherPid)) {
            return false;
        }
        return grade == other.grade;
    }

    @Override
    public final int hashCode() {
        Integer pid = this.pid;
        // A null pid contributes 0; otherwise pid 12 with grade 3 hashes to 12 * 31 + 3 = 375.
        int h = (pid == null ? 0 : pid.hashCode()) * 31;
        return Integer.hashCode(grade) + h;
    }

    @Override
    public final String toString() {
        return "HealthSpeech(pid=" + pid + ", grade=" + grade + ")";
    }
}
