package app.obd.ui;

import Formatter.TextFormatter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Value type for a readiness entry. Action and fix may be null.
 */
public final class Readiness {
    public final String action;
    public final u1.a_2 fix;
    public final int level;
    public final String text;

    public Readiness(int level, String text, String action, u1.a_2 fix) {
        this.level = level;
        this.text = text;
        this.action = action;
        this.fix = fix;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Readiness)) {
            return false;
        }
        Readiness readiness = (Readiness) obj;
        // Nulls in action or fix compare equal to each other, which matches hashCode counting null
        // as 0.
        return this.level == readiness.level && Intrinsics.areEqual(this.text, readiness.text) && Intrinsics.areEqual(this.action, readiness.action) && Intrinsics.areEqual(this.fix, readiness.fix);
    }

    public final int hashCode() {
        int hash = TextFormatter.mixString(Integer.hashCode(this.level) * 31, 31, this.text);
        String action = this.action;
        // Same 31-multiplier chain as the other value types here, so equal objects hash equally.
        int hash2 = (hash + (action == null ? 0 : action.hashCode())) * 31;
        u1.a_2 fix = this.fix;
        return hash2 + (fix != null ? fix.hashCode() : 0);
    }

    public final String toString() {
        return "Readiness(level=" + this.level + ", text=" + this.text + ", action=" + this.action + ", fix=" + this.fix + ")";
    }
}
