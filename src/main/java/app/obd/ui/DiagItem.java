package app.obd.ui;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Bytes or nrc may be null. Both equals and hashCode treat null as a valid value.
 */
public final class DiagItem {
    public final List bytes;
    public final int did;
    public final Integer nrc;

    public DiagItem(int did, List bytes, Integer nrc) {
        this.did = did;
        this.bytes = bytes;
        this.nrc = nrc;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DiagItem)) {
            return false;
        }
        DiagItem diagItem = (DiagItem) obj;
        return this.did == diagItem.did && Intrinsics.areEqual(this.bytes, diagItem.bytes) && Intrinsics.areEqual(this.nrc, diagItem.nrc);
    }

    public final int hashCode() {
        int hash = Integer.hashCode(this.did) * 31;
        List bytes = this.bytes;
        // A null list hashes as 0, so items with null bytes and the same did and nrc hash alike.
        int hash2 = (hash + (bytes == null ? 0 : bytes.hashCode())) * 31;
        Integer nrc = this.nrc;
        return hash2 + (nrc != null ? nrc.hashCode() : 0);
    }

    public final String toString() {
        // The printed label is "Item", not the class name.
        return "Item(did=" + this.did + ", bytes=" + this.bytes + ", nrc=" + this.nrc + ")";
    }
}
