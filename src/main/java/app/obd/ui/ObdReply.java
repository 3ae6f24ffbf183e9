/*
 * Both fields take part in equals, hashCode and toString. Two replies are equal only when the ECU
 * strings match and the byte lists are equal element by element.
 */
package app.obd.ui;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Reply bytes together with the ECU that sent them.
 */
public final class ObdReply {
    public final String ecu;
    public final List<Integer> bytes;

    public ObdReply(String ecu, List<Integer> bytes) {
        this.ecu = ecu;
        this.bytes = bytes;
    }

    public final List<Integer> getBytes() {
        return this.bytes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ObdReply)) {
            return false;
        }
        ObdReply obdReply = (ObdReply) obj;
        return Intrinsics.areEqual(this.ecu, obdReply.ecu) && Intrinsics.areEqual(this.bytes, obdReply.bytes);
    }

    @Override
    public final int hashCode() {
        // The result is ecu.hashCode() * 31 + bytes.hashCode(). Both fields must be non-null for
        // this to return.
        return this.bytes.hashCode() + (this.ecu.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "ObdReply(ecu=" + this.ecu + ", bytes=" + this.bytes + ")";
    }
}
