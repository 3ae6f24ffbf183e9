/*
 * Value pair of a module number and an optional group, compared and hashed on both fields.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;

public final class Tp20Request {
    public final int module;
    /**
     * May be null; equals treats two null groups as equal and hashCode counts null as 0.
     */
    public final Integer group;

    public Tp20Request(int i, Integer num) {
        this.module = i;
        this.group = num;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Tp20Request)) {
            return false;
        }
        Tp20Request tp20Request = (Tp20Request) obj;
        return this.module == tp20Request.module && Intrinsics.areEqual(this.group, tp20Request.group);
    }

    @Override
    public final int hashCode() {
        // Example: module 1, group 5 gives 1 * 31 + 5 = 36.
        int iHashCode = Integer.hashCode(this.module) * 31;
        Integer num = this.group;
        return iHashCode + (num == null ? 0 : num.hashCode());
    }

    @Override
    public final String toString() {
        return "Tp20Request(module=" + this.module + ", group=" + this.group + ')';
    }
}
