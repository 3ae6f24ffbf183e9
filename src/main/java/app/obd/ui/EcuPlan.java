/*
 * A value holder that pairs a header string and an optional receive string with a flow-control
 * flag; equality, hashing and the text form all cover all three fields.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;

public final class EcuPlan {
    public final String header;
    public final boolean flowControl;
    public final String receive;

    public EcuPlan(String header, String receive, boolean flowControl) {
        this.header = header;
        this.receive = receive;
        this.flowControl = flowControl;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EcuPlan)) {
            return false;
        }
        EcuPlan ecuPlan = (EcuPlan) obj;
        return Intrinsics.areEqual(this.header, ecuPlan.header) && Intrinsics.areEqual(this.receive, ecuPlan.receive) && this.flowControl == ecuPlan.flowControl;
    }

    @Override
    public final int hashCode() {
        // The header is hashed without a null check, so it must be non-null. A null receive adds 0
        // instead. The running total is multiplied by 31 before each later field is added.
        int hashCode = this.header.hashCode() * 31;
        String str = this.receive;
        return Boolean.hashCode(this.flowControl) + ((hashCode + (str == null ? 0 : str.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        return "EcuPlan(header=" + this.header + ", receive=" + this.receive + ", flowControl=" + this.flowControl + ")";
    }
}
