/*
 * An immutable record of a vehicle's header, brand, model, year, VIN and unit, a time value and a
 * map of values. Equality, hashing and text all cover these eight fields.
 */
package app.obd.ui;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class VehicleSnapshot {
    public final String header;
    public final String brand;
    public final String model;
    public final String year;
    public final String vin;
    public final String unit;
    public final long time;
    public final Map values;

    public VehicleSnapshot(String header, String brand, String model, String year, String vin, String unit, long time, Map values) {
        // Header, brand, model, year and unit must be non-null or the constructor throws; vin and
        // values are stored without a check.
        Intrinsics.checkNotNullParameter(header, "header");
        Intrinsics.checkNotNullParameter(brand, "brand");
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(year, "year");
        Intrinsics.checkNotNullParameter(unit, "unit");
        this.header = header;
        this.brand = brand;
        this.model = model;
        this.year = year;
        this.vin = vin;
        this.unit = unit;
        this.time = time;
        this.values = values;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VehicleSnapshot)) {
            return false;
        }
        VehicleSnapshot vehicleSnapshot = (VehicleSnapshot) other;
        // Intrinsics.areEqual is null-safe, so two snapshots that both have a null vin compare
        // equal when all the other fields match.
        return Intrinsics.areEqual(this.header, vehicleSnapshot.header) && Intrinsics.areEqual(this.brand, vehicleSnapshot.brand) && Intrinsics.areEqual(this.model, vehicleSnapshot.model) && Intrinsics.areEqual(this.year, vehicleSnapshot.year) && Intrinsics.areEqual(this.vin, vehicleSnapshot.vin) && Intrinsics.areEqual(this.unit, vehicleSnapshot.unit) && this.time == vehicleSnapshot.time && Intrinsics.areEqual(this.values, vehicleSnapshot.values);
    }

    @Override
    public final int hashCode() {
        // The hash is built from the same eight fields that equals compares, taken in declaration
        // order, so snapshots that are equal get the same hash.
        int hash = J.b_2.c(J.b_2.c(J.b_2.c(J.b_2.c(J.b_2.c(this.header.hashCode() * 31, 31, this.brand), 31, this.model), 31, this.year), 31, this.vin), 31,
                this.unit);
        int withTime = J.b_2.e(this.time, hash, 31);
        return this.values.hashCode() + withTime;
    }

    @Override
    public final String toString() {
        String str = this.header;
        String str2 = this.brand;
        String str3 = this.model;
        String str4 = this.year;
        String str5 = this.vin;
        String str6 = this.unit;
        long j = this.time;
        // Lists every field by name in declaration order, with the map shown through its own
        // toString.
        return "Snapshot(header=" + str + ", brand=" + str2 + ", model=" + str3 + ", year=" + str4 + ", vin=" + str5 + ", unit=" + str6 + ", time=" + j + ", values=" + this.values + ")";
    }
}
