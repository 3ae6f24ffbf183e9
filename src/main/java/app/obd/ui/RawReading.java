/*
 * Value object for one reading, tagged with an ECU name and a PID. Equality covers all three
 * fields, and ecu must be non-null while reading may be null.
 */
package app.obd.ui;

import app.obd.util.TextFormatter;

import kotlin.jvm.internal.Intrinsics;

public final class RawReading extends BaseState {
    public final String ecu;
    public final int pid;
    public final RawReading2 reading;

    public RawReading(String str, int i, RawReading2 rawReading2) {
        super();
        Intrinsics.checkNotNullParameter(str, "ecu");
        this.ecu = str;
        this.pid = i;
        this.reading = rawReading2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RawReading)) {
            return false;
        }
        RawReading rawReading = (RawReading) obj;
        if (!Intrinsics.areEqual(this.ecu, rawReading.ecu)) {
            return false;
        }
        if (this.pid != rawReading.pid) {
            return false;
        }
        return Intrinsics.areEqual(this.reading, rawReading.reading);
    }

    public final int hashCode() {
        // Every input to the hash is also compared in equals, so equal objects hash alike; a null
        // reading adds 0.
        return (this.reading == null ? 0 : this.reading.hashCode()) + TextFormatter.combine(this.pid, this.ecu.hashCode() * 31, 31);
    }

    public final String toString() {
        return "Raw(ecu=" + this.ecu + ", pid=" + this.pid + ", reading=" + this.reading + ")";
    }
}
