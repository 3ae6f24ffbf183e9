/*
 * A numeric value paired with the epoch-millisecond time it was taken; the one-argument
 * constructor stamps it with the current clock. Equality, hash and text cover both fields.
 */
package app.obd.ui;

public final class Reading {
    public final long timestamp;
    public final double value;

    public Reading(double d) {
        // Delegates to the two-argument constructor with System.currentTimeMillis().
        this(d, System.currentTimeMillis());
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final double getValue() {
        return this.value;
    }

    public Reading(double value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Reading)) {
            return false;
        }
        Reading reading = (Reading) obj;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, unlike ==,
        // which keeps equals consistent with Double.hashCode.
        if (Double.compare(this.value, reading.value) != 0) {
            return false;
        }
        return this.timestamp == reading.timestamp;
    }

    @Override
    public final int hashCode() {
        int iHashCode = Double.hashCode(this.value) * 31;
        return Long.hashCode(this.timestamp) + iHashCode;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Reading(value=");
        sb.append(this.value);
        sb.append(", at=");
        sb.append(this.timestamp);
        sb.append(")");
        return sb.toString();
    }
}
