/*
 * Holds a list of bytes stamped with the wall-clock milliseconds at which the object was built.
 * Equality, hash and text all use both the list contents and that timestamp, so two readings of
 * the same bytes made in different milliseconds are unequal.
 */
package app.obd.ui;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class RawReading2 {
    public final List bytes;
    public final long timestamp;

    public RawReading2(List bytes) {
        // There is no constructor taking a time, so every instance carries its creation time; the
        // clock is read before the null check on bytes.
        long currentTimeMillis = System.currentTimeMillis();
        Intrinsics.checkNotNullParameter(bytes, "bytes");
        this.bytes = bytes;
        this.timestamp = currentTimeMillis;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RawReading2)) {
            return false;
        }
        RawReading2 rawReading = (RawReading2) obj;
        List list = rawReading.bytes;
        List list2 = this.bytes;
        if (!Intrinsics.areEqual(list2, list)) {
            return false;
        }
        long j = this.timestamp;
        long j2 = rawReading.timestamp;
        if (j != j2) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.bytes.hashCode() * 31;
        return Long.hashCode(this.timestamp) + hashCode;
    }

    @Override
    public final String toString() {
        List list = this.bytes;
        long j = this.timestamp;
        // The text labels the class as RawReading and prints the timestamp as at=.
        StringBuilder sb = new StringBuilder("RawReading(bytes=");
        sb.append(list);
        sb.append(", at=");
        sb.append(j);
        sb.append(")");
        return sb.toString();
    }
}
