/*
 * Holds one fuel record as a value with final fields. The constructor stores eleven fields, and
 * equals, hashCode and toString each read all of them in the same order. A field added to the
 * class must therefore be added to all three methods, or equal entries stop hashing alike.
 */
package app.obd.ui;

import app.obd.util.HashUtils;
import kotlin.jvm.internal.Intrinsics;

public final class FuelEntry {
    public final String entryId;
    public final long timestamp;
    public final double quantity;
    public final String fuel;
    public final double cost;
    public final String currency;
    public final Double odometer;
    public final boolean fullTank;
    public final String note;
    public final Double latitude;
    public final Double longitude;

    public FuelEntry(String id, long at, double quantity, String fuel, double cost, String currency, Double odometer, boolean full, String note, Double lat, Double lon) {
        super();
        // Only fuel and currency are checked for null; the boxed odometer and coordinates can be
        // null, and equals and hashCode both handle that case.
        Intrinsics.checkNotNullParameter(fuel, "fuel");
        Intrinsics.checkNotNullParameter(currency, "currency");
        this.entryId = id;
        this.timestamp = at;
        this.quantity = quantity;
        this.fuel = fuel;
        this.cost = cost;
        this.currency = currency;
        this.odometer = odometer;
        this.fullTank = full;
        this.note = note;
        this.latitude = lat;
        this.longitude = lon;
    }

    @Override
    public final boolean equals(final Object other) {
        if(this == other) {
            return true;
        }

        if(!(other instanceof FuelEntry)) {
            return false;
        }

        if(!Intrinsics.areEqual(this.entryId, ((FuelEntry)other).entryId)) {
            return false;
        }

        if(this.timestamp != ((FuelEntry)other).timestamp) {
            return false;
        }

        // Double.compare rather than == makes NaN equal to itself and 0.0 unequal to -0.0, which
        // matches boxed Double equality on the nullable fields.
        if(Double.compare(this.quantity, ((FuelEntry)other).quantity) != 0) {
            return false;
        }

        if(!Intrinsics.areEqual(this.fuel, ((FuelEntry)other).fuel)) {
            return false;
        }

        if(Double.compare(this.cost, ((FuelEntry)other).cost) != 0) {
            return false;
        }

        if(!Intrinsics.areEqual(this.currency, ((FuelEntry)other).currency)) {
            return false;
        }

        if(!Intrinsics.areEqual(this.odometer, ((FuelEntry)other).odometer)) {
            return false;
        }

        if(this.fullTank != ((FuelEntry)other).fullTank) {
            return false;
        }

        if(!Intrinsics.areEqual(this.note, ((FuelEntry)other).note)) {
            return false;
        }

        if(!Intrinsics.areEqual(this.latitude, ((FuelEntry)other).latitude)) {
            return false;
        }

        if(!Intrinsics.areEqual(this.longitude, ((FuelEntry)other).longitude)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Fields fold in declaration order, starting from entryId at the innermost call and
        // reading outward, with 31 passed as the multiplier at each HashUtils step.
        int hash = HashUtils.hashString(HashUtils.hashDouble(this.cost, HashUtils.hashString(HashUtils.hashDouble(this.quantity, HashUtils.hashLong(this.timestamp, this.entryId.hashCode() * 0x1F, 0x1F), 0x1F), 0x1F, this.fuel), 0x1F), 0x1F, this.currency);
        // A null field contributes 0 here, as latitude and longitude do in the steps below.
        int odometerHash = this.odometer == null ? 0 : this.odometer.hashCode();
        int withNote = HashUtils.hashString(HashUtils.hashBoolean((hash + odometerHash) * 0x1F, this.fullTank, 0x1F), 0x1F, this.note);
        Double d = this.latitude;
        int withLatitude = (withNote + (d == null ? 0 : d.hashCode())) * 0x1F;
        Double d1 = this.longitude;
        return withLatitude + (d1 != null ? d1.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The labels id, at, full, lat and lon are shorter than the field names they print.
        return "FuelEntry(id=" + this.entryId + ", at=" + this.timestamp + ", quantity=" + this.quantity + ", fuel=" + this.fuel + ", cost=" + this.cost + ", currency=" + this.currency + ", odometer=" + this.odometer + ", full=" + this.fullTank + ", note=" + this.note + ", lat=" + this.latitude + ", lon=" + this.longitude + ")";
    }
}
