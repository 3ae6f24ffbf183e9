/*
 * Immutable record of one speed camera: an id, a latitude and longitude as doubles, and an
 * optional limit. Equality uses Double.compare, so NaN equals NaN and 0.0 differs from -0.0,
 * consistent with Double.hashCode.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;

public final class RadarCamera {

    public final long id;

    public final double lat;

    public final double lon;

    /**
     * Null when no limit is given; equals compares it with areEqual and hashCode maps null to 0.
     */
    public final Integer limit;

    public RadarCamera(long id, double lat, double lon, Integer limit) {
        this.id = id;
        this.lat = lat;
        this.lon = lon;
        this.limit = limit;
    }

    public Integer getLimit() {
        return limit;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RadarCamera)) return false;
        RadarCamera y = (RadarCamera) other;
        return this.id == y.id && Double.compare(this.lat, y.lat) == 0 && Double.compare(this.lon, y.lon) == 0 && Intrinsics.areEqual(this.limit, y.limit);
    }

    public int hashCode() {
        int result = Long.hashCode(this.id);
        result = result * 31 + Double.hashCode(this.lat);
        result = result * 31 + Double.hashCode(this.lon);
        Integer num = this.limit;
        return result * 31 + (num == null ? 0 : num.hashCode());
    }

    public String toString() {
        return String.format("RadarCamera(id=%s, lat=%s, lon=%s, limit=%s)", this.id, this.lat, this.lon, this.limit);
    }
}
