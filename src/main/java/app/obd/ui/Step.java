/*
 * Value object pairing a step id with two u1.a_2 values, ok and ask. All three fields are compared
 * and hashed.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;

public final class Step {

    public final String stepId;

    public final u1.a_2 ok;

    public final u1.a_2 ask;

    public Step(String id, u1.a_2 ok, u1.a_2 ask) {
        this.stepId = id;
        this.ok = ok;
        this.ask = ask;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Step)) return false;

        Step y = (Step) other;
        return Intrinsics.areEqual(this.stepId, y.stepId) &&
                Intrinsics.areEqual(this.ok, y.ok) &&
                Intrinsics.areEqual(this.ask, y.ask);
    }

    public int hashCode() {
        // This dereferences all three fields, so it needs non-null id, ok and ask, while equals
        // tolerates nulls through areEqual.
        int result = this.stepId.hashCode();
        result = result * 31 + this.ok.hashCode();
        return result * 31 + this.ask.hashCode();
    }

    public String toString() {
        return String.format("Step(id=%s, ok=%s, ask=%s)", this.stepId, this.ok, this.ask);
    }
}
