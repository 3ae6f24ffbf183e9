/*
 * Value object summarizing a vehicle profile by id, brand, name, description and sensor count.
 * Equality covers all five fields, and toString labels the id as id and the count as sensors.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;


public final class VehicleProfileSummary {
    public final String brand;
    public final String description;

    public final int profileId;
    public final String name;
    public final int sensorCount;

    /**
     * The string fields are stored without null checks, unlike the other classes here that check
     * their strings.
     */
    public VehicleProfileSummary(int id, String brand, String name, String description, int sensorCount) {
        this.profileId = id;
        this.brand = brand;
        this.name = name;
        this.description = description;
        this.sensorCount = sensorCount;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VehicleProfileSummary)) {
            return false;
        }
        VehicleProfileSummary vehicleProfileSummary = (VehicleProfileSummary) obj;
        // Intrinsics.areEqual accepts nulls and treats two nulls as equal, so profiles with
        // missing strings still compare cleanly.
        return this.profileId == vehicleProfileSummary.profileId && Intrinsics.areEqual(this.brand, vehicleProfileSummary.brand) && Intrinsics.areEqual(this.name, vehicleProfileSummary.name) && Intrinsics.areEqual(this.description, vehicleProfileSummary.description) && this.sensorCount == vehicleProfileSummary.sensorCount;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the same order as equals: start from 31 times the id's hash, combine
        // brand, name and description in turn with multiplier 31, then add the sensor count's
        // hash.
        return Integer.hashCode(this.sensorCount) + Formatter.TextFormatter.combineHash(Formatter.TextFormatter.combineHash(Formatter.TextFormatter.combineHash(Integer.hashCode(this.profileId) * 31, 31, this.brand), 31, this.name), 31, this.description);
    }

    @Override
    public final String toString() {
        return "VehicleProfileSummary(id=" + this.profileId + ", brand=" + this.brand + ", name=" + this.name + ", description=" + this.description + ", sensors=" + this.sensorCount + ")";
    }
}
