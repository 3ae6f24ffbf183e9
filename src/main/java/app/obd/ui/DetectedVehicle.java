/*
 * Immutable record of a detected vehicle's brand, optional year and VIN, with value equality over
 * those three fields and a string form that also prints fixed modelGuess and matchedProfile
 * placeholders.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;

public final class DetectedVehicle {
    public final String brand;
    public final String year;
    public final String vin;

    public DetectedVehicle(String brand, String year, String vin) {
        this.brand = brand;
        this.year = year;
        this.vin = vin;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DetectedVehicle)) return false;
        DetectedVehicle other = (DetectedVehicle) o;
        String otherBrand = other.brand;
        // Brand and VIN are compared with equals, so both are expected to be non-null, while year
        // alone goes through the null-safe Intrinsics.areEqual.
        if (!this.brand.equals(otherBrand)) return false;
        if (!Intrinsics.areEqual(year, other.year)) return false;
        if (!vin.equals(other.vin)) return false;
        if (!Intrinsics.areEqual((Object) null, null)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // 961 is 31 squared, so brand is weighted for two later steps of 31; year adds 0 when
        // null, and that sum times 31 is passed with vin to J.b_2.c.
        int h = brand.hashCode() * 961;
        String year = this.year;
        return J.b_2.c((h + (year == null ? 0 : year.hashCode())) * 31, 31, vin);
    }

    @Override
    public final String toString() {
        return J.b_2.s(new StringBuilder("DetectedVehicle(brand=").append(brand).append(", modelGuess=, year=").append(year)
                .append(", vin="), vin, ", matchedProfile=null)");
    }
}
