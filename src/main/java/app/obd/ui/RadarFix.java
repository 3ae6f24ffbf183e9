/*
 * Immutable value type for one position fix, compared and hashed over all six fields.
 */
package app.obd.ui;

import app.format.TextFormatter;

/** A position fix with accuracy, speed, bearing and its age in milliseconds. */
public final class RadarFix {
    public final double lat;
    public final double lon;
    public final float accuracy;
    public final float speed;
    public final float bearing;
    public final long ageMs;

    public RadarFix(double lat, double lon, float accuracy, float speed, float bearing, long ageMs) {
        this.lat = lat;
        this.lon = lon;
        this.accuracy = accuracy;
        this.speed = speed;
        this.bearing = bearing;
        this.ageMs = ageMs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RadarFix)) {
            return false;
        }
        RadarFix rf = (RadarFix) obj;
        // Double.compare and Float.compare treat NaN as equal to itself and tell 0.0 apart from
        // -0.0, unlike ==. This keeps equals consistent with the boxed hashCode values used below.
        return Double.compare(this.lat, rf.lat) == 0
            && Double.compare(this.lon, rf.lon) == 0
            && Float.compare(this.accuracy, rf.accuracy) == 0
            && Float.compare(this.speed, rf.speed) == 0
            && Float.compare(this.bearing, rf.bearing) == 0
            && this.ageMs == rf.ageMs;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the order lat, lon, accuracy, speed, bearing, ageMs, multiplying by
        // 31 between steps. ageMs is added last without a further multiply. The hash covers the
        // same six fields that equals compares.
        int hash = Double.hashCode(this.lat) * 31;
        hash = TextFormatter.hash(this.lon, hash, 31);
        hash = (hash + Float.hashCode(this.accuracy)) * 31;
        hash = (hash + Float.hashCode(this.speed)) * 31;
        return Long.hashCode(this.ageMs) + ((hash + Float.hashCode(this.bearing)) * 31);
    }

    @Override
    public final String toString() {
        return "RadarFix(lat=" + this.lat + ", lon=" + this.lon + ", accuracy=" + this.accuracy + ", speed=" + this.speed + ", bearing=" + this.bearing + ", ageMs=" + this.ageMs + ")";
    }
}
