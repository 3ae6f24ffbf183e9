/*
 * Holds a sensor list and a skipped count, with equals, hashCode and toString over both. sensors
 * must be non-null because equals and hashCode call methods on it.
 */
package app.obd.ui;

import java.util.List;

public final class ScanResult2 {
    public final List sensors;
    public final int skipped;

    public ScanResult2(List list, int i) {
        this.sensors = list;
        this.skipped = i;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScanResult2)) {
            return false;
        }
        ScanResult2 scanResult2 = (ScanResult2) obj;
        if (!this.sensors.equals(scanResult2.sensors)) {
            return false;
        }
        return this.skipped == scanResult2.skipped;
    }

    public final int hashCode() {
        return Integer.hashCode(this.skipped) + (this.sensors.hashCode() * 31);
    }

    public final String toString() {
        return "Result(sensors=" + this.sensors + ", skipped=" + this.skipped + ")";
    }
}
