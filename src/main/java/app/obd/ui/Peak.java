/*
 * Mutable record of a low and a high double plus a long timestamp, with field-by-field equality
 * and a readable toString.
 */
package app.obd.ui;

public final class Peak {
    public double low;
    public double high;
    public long at;

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Peak)) {
            return false;
        }
        Peak peak = (Peak)object;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, unlike ==.
        if (Double.compare(this.low, peak.low) != 0) {
            return false;
        }
        if (Double.compare(this.high, peak.high) != 0) {
            return false;
        }
        return this.at == peak.at;
    }

    @Override
    public final int hashCode() {
        int result = Double.hashCode(this.low);
        return util.HashCodes.mix(this.high, result *= 31, 31) + Long.hashCode(this.at);
    }

    @Override
    public final String toString() {
        return "Peak(low=" + this.low + ", high=" + this.high + ", at=" + this.at + ")";
    }
}
