/*
 * Pairs a reading with the ECU name it came from and decides whether the reading is still fresh.
 * Equality and hash cover both fields, so the same reading picked from two different ECUs gives
 * two distinct values.
 */
package app.obd.ui;

import java.util.concurrent.ConcurrentHashMap;
import kotlin.jvm.internal.Intrinsics;

public final class PickedReading {
    public final String ecu;
    public final Reading reading;

    public PickedReading(String ecu, Reading reading) {
        this.ecu = ecu;
        this.reading = reading;
    }

    /**
     * Without a window, a reading is fresh when its timestamp lies 0 to 6 s in the past: 5999 ms
     * old is fresh, while 6000 ms old or a future timestamp is not. Bit 2 of mask forces this path
     * by discarding any window.
     */
    public static boolean isFresh(PickedReading pickedReading, Integer window, int mask) {
        long currentTimeMillis = System.currentTimeMillis();
        if ((mask & 2) != 0) {
            window = null;
        }
        Reading reading = pickedReading.reading;
        boolean fresh;
        if (window == null) {
            long age = currentTimeMillis - reading.timestamp;
            fresh = false;
            if (0L <= age && age < 6000L) {
                fresh = true;
            }
        } else {
            ConcurrentHashMap lastSeen = ResponseTimer.lastSeen;
            int windowMs = window;
            String ecu = pickedReading.ecu;
            // With a window, ResponseTimer decides, per ecu.
            fresh = ResponseTimer.isWithinWindow(windowMs, reading.timestamp, currentTimeMillis, ecu);
        }
        return fresh;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PickedReading)) {
            return false;
        }
        PickedReading pickedReading = (PickedReading) other;
        if (!Intrinsics.areEqual(this.ecu, pickedReading.ecu)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.reading, pickedReading.reading)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Consistent with equals: ecu and reading both feed the hash, with ecu multiplied by 31.
        return this.reading.hashCode() + (this.ecu.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Picked(ecu=" + this.ecu + ", reading=" + this.reading + ")";
    }
}
