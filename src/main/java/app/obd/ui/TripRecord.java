/*
 * Holds one trip as an immutable set of values: its time span, running time, distance, fuel used,
 * optional price and currency, and several text fields. Average speed and cost are computed on
 * demand rather than stored. Equality and hashing cover all fifteen fields, so two records are
 * equal only when every field matches.
 */
package app.obd.ui;

import formatter.TextFormatter;
import kotlin.jvm.internal.Intrinsics;

public final class TripRecord {
    public final String currency;
    /**
     * Elapsed milliseconds for the km distance; getAverageSpeed divides by this value, not by
     * endedAt minus startedAt.
     */
    public final long distanceMs;
    public final double km;
    public final double litres;
    /**
     * May be null, and hashCode counts a null as 0.
     */
    public final Double maxSpeed;
    public final String method;
    public final long runMs;
    public final long startedAt;
    public final String reason;
    public final long gapMs;
    public final long fuelMs;
    public final String id;
    public final long endedAt;
    public final String fuel;
    /**
     * Multiplied by litres in getCost, and a null value makes the cost null.
     */
    public final Double price;

    public TripRecord(String id, long startedAt, long endedAt, long runMs, double km, double litres, long distanceMs, long fuelMs, Double price, String currency, String fuel, String method, String reason, long gapMs, Double maxSpeed) {
        // Only id, fuel and reason are checked for null, so currency, method, price and maxSpeed
        // may be null.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(fuel, "fuel");
        Intrinsics.checkNotNullParameter(reason, "reason");
        this.id = id;
        this.startedAt = startedAt;
        this.endedAt = endedAt;
        this.runMs = runMs;
        this.km = km;
        this.litres = litres;
        this.distanceMs = distanceMs;
        this.fuelMs = fuelMs;
        this.price = price;
        this.currency = currency;
        this.fuel = fuel;
        this.method = method;
        this.reason = reason;
        this.gapMs = gapMs;
        this.maxSpeed = maxSpeed;
    }

    /**
     * Copies every field unchanged except reason, which is replaced by a fixed Arabic reason text.
     * The record passed in is not modified.
     */
    public static TripRecord withResumedReason(TripRecord trip) {
        String currency = trip.currency;
        String method = trip.method;
        String id = trip.id;
        Intrinsics.checkNotNullParameter(id, "id");
        String fuel = trip.fuel;
        Intrinsics.checkNotNullParameter(fuel, "fuel");
        return new TripRecord(id, trip.startedAt, trip.endedAt, trip.runMs, trip.km, trip.litres, trip.distanceMs, trip.fuelMs, trip.price, currency, fuel, method, "استعادة بعد انقطاع القراءات", trip.gapMs, trip.maxSpeed);
    }

    // Average speed in km/h from the distance and its elapsed milliseconds
    public final Double getAverageSpeed() {
        long elapsed = this.distanceMs;
        boolean valid = false;
        // Returns null unless the elapsed time is positive and km is finite and not negative. For
        // example, 30 km over 1,800,000 ms gives 30 × 3,600,000 / 1,800,000 = 60 km/h.
        if (elapsed > 0L) {
            double distance = this.km;
            if (!Double.isInfinite(distance) && !Double.isNaN(distance) && distance >= 0.0d) {
                valid = true;
            }
        }
        if (valid) {
            return Double.valueOf((this.km * 3600000.0d) / this.distanceMs);
        }
        return null;
    }

    public final Double getCost() {
        // For example, 40 litres at a price of 1.5 costs 60.0, in whatever currency the record
        // carries, with no rounding.
        return this.price != null ? Double.valueOf(this.litres * this.price.doubleValue()) : null;
    }

    public final String getCurrency() {
        return this.currency;
    }

    public final String getFuel() {
        return this.fuel;
    }

    // At least one minute of running time
    public final boolean isLongTrip() {
        // Exactly 60,000 ms counts as a long trip.
        return this.runMs >= 60000L;
    }

    public final long getGapMs() {
        return this.gapMs;
    }

    public final String getId() {
        return this.id;
    }

    public final double getKm() {
        return this.km;
    }

    public final Double getMaxSpeed() {
        return this.maxSpeed;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TripRecord)) {
            return false;
        }
        TripRecord other = (TripRecord) obj;
        // Doubles are compared with Double.compare, so NaN equals NaN while 0.0 and -0.0 differ;
        // nullable fields are compared through areEqual.
        return Intrinsics.areEqual(this.id, other.id) && this.startedAt == other.startedAt && this.endedAt == other.endedAt && this.runMs == other.runMs && Double.compare(this.km, other.km) == 0 && Double.compare(this.litres, other.litres) == 0 && this.distanceMs == other.distanceMs && this.fuelMs == other.fuelMs && Intrinsics.areEqual((Object) this.price, other.price) && Intrinsics.areEqual(this.currency, other.currency) && Intrinsics.areEqual(this.fuel, other.fuel) && Intrinsics.areEqual(this.method, other.method) && Intrinsics.areEqual(this.reason, other.reason) && this.gapMs == other.gapMs && Intrinsics.areEqual((Object) this.maxSpeed, other.maxSpeed);
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the same order as equals, multiplying by 31 between steps; a null
        // price or maxSpeed adds 0.
        int hash = this.id.hashCode() * 31;
        hash = TextFormatter.hashLong(this.startedAt, hash, 31);
        hash = TextFormatter.hashLong(this.endedAt, hash, 31);
        hash = TextFormatter.hashLong(this.runMs, hash, 31);
        hash = TextFormatter.hashDouble(this.km, hash, 31);
        hash = TextFormatter.hashDouble(this.litres, hash, 31);
        hash = TextFormatter.hashLong(this.distanceMs, hash, 31);
        hash = TextFormatter.hashLong(this.fuelMs, hash, 31);
        hash = (hash + (this.price == null ? 0 : this.price.hashCode())) * 31;
        hash = TextFormatter.hashString(hash, 31, this.currency);
        hash = TextFormatter.hashString(hash, 31, this.fuel);
        hash = TextFormatter.hashString(hash, 31, this.method);
        hash = TextFormatter.hashString(hash, 31, this.reason);
        hash = TextFormatter.hashLong(this.gapMs, hash, 31);
        return hash + (this.maxSpeed != null ? this.maxSpeed.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Lists every field in the constructor's order, and null fields print as "null".
        return "TripRecord(id=" + id + ", startedAt=" + startedAt + ", endedAt=" + endedAt + ", runMs=" + runMs + ", km=" + km + ", litres="
                + litres + ", distanceMs=" + distanceMs + ", fuelMs=" + fuelMs + ", price=" + price + ", currency=" + currency + ", fuel=" + fuel
                + ", method=" + method + ", reason=" + reason + ", gapMs=" + gapMs + ", maxSpeed=" + maxSpeed + ")";
    }
}
