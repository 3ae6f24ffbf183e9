/*
 * Immutable result of a write, held as a BaseState. It carries the header and did written, an
 * outcome value, an optional list now, a message and an optional vin. equals, hashCode and
 * toString cover all six fields.
 */
package app.obd.ui;

import app.util.TextFormatter;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class WriteResult extends BaseState {
    public final String header;
    public final int did;
    public final WriteResult2 outcome;
    public final List now;
    public final String message;
    public final String vin;

    public WriteResult(String header, int did, WriteResult2 writeResult2, List now, String message, String vin) {
        super();
        // header and message must be non-null and a null throws at construction, while outcome,
        // now and vin may be null.
        Intrinsics.checkNotNullParameter(header, "header");
        Intrinsics.checkNotNullParameter(message, "message");
        this.header = header;
        this.did = did;
        this.outcome = writeResult2;
        this.now = now;
        this.message = message;
        this.vin = vin;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WriteResult)) {
            return false;
        }
        WriteResult that = (WriteResult) obj;
        // outcome is compared by reference, unlike the other object fields, which use the
        // null-safe areEqual.
        return Intrinsics.areEqual(this.header, that.header) && this.did == that.did && this.outcome == that.outcome && Intrinsics.areEqual(this.now, that.now) && Intrinsics.areEqual(this.message, that.message) && Intrinsics.areEqual(this.vin, that.vin);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Fields are folded in declaration order: did and message are mixed in by TextFormatter
        // helpers, and a null outcome, now or vin adds 0.
        int iHashCode = this.header.hashCode() * 31;
        int iB = TextFormatter.addIntHash(this.did, iHashCode, 31);
        WriteResult2 writeResult2 = this.outcome;
        int iHashCode2 = (iB + (writeResult2 == null ? 0 : writeResult2.hashCode())) * 31;
        List list = this.now;
        int iC = TextFormatter.addStringHash((iHashCode2 + (list == null ? 0 : list.hashCode())) * 31, 31, this.message);
        String str = this.vin;
        return iC + (str != null ? str.hashCode() : 0);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "WriteResult(header=" + this.header + ", did=" + this.did + ", outcome=" + this.outcome + ", now=" + this.now + ", message=" + this.message + ", vin=" + this.vin + ")";
    }
}
