/*
 * Value object for one reading from a named ECU for a PID, extending BaseState. Equality, hash and
 * string form cover the ecu, the pid and the reading.
 */
package app.obd.ui;

import app.format.TextFormatter;

import kotlin.jvm.internal.Intrinsics;

public final class EcuReading extends BaseState {

    public final String ecu;

    public final int pid;

    public final Reading reading;

    public EcuReading(String ecu, int pid, Reading reading) {
        // The ecu must be non-null.
        Intrinsics.checkNotNullParameter(ecu, "ecu");
        this.ecu = ecu;
        this.pid = pid;
        this.reading = reading;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EcuReading)) {
            return false;
        }
        EcuReading value = (EcuReading) obj;
        String str = value.ecu;
        if (!Intrinsics.areEqual(this.ecu, str)) {
            return false;
        }

        int i = this.pid;
        int i2 = value.pid;
        if (i != i2) {
            return false;
        }

        if (!Intrinsics.areEqual(this.reading, value.reading)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Feeds the ecu hash times 31 and the pid through TextFormatter.hashStep, then adds the
        // reading hash.
        return this.reading.hashCode() + ((TextFormatter.hashStep(this.pid, this.ecu.hashCode() * 31, 31)));
    }

    @Override
    public final String toString() {
        String str = this.ecu;
        int i = this.pid;
        Reading reading = this.reading;
        // The string form uses the label "Value(...)", not the class name.
        StringBuilder sb = new StringBuilder("Value(ecu=");
        sb.append(str);
        sb.append(", pid=");
        sb.append(i);
        sb.append(", reading=");
        sb.append(reading);
        sb.append(")");
        return sb.toString();
    }
}
