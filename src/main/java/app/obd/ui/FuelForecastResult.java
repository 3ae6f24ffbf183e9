/*
 * Immutable value that holds four optional fuel forecast figures (usable litres, range in km, fuel
 * value and cost per 100), with equality, hash and text form over all four.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;

public final class FuelForecastResult {
    /**
     * Any of the four may be null, and equals and hashCode treat null as a value of its own.
     */
    public final Double costPer100;
    public final Double fuelValue;
    public final Double rangeKm;
    public final Double usableLitres;

    /**
     * Arguments come in the order usable litres, range, fuel value, cost per 100, which differs
     * from the order the fields are declared in.
     */
    public FuelForecastResult(Double d, Double d2, Double d3, Double d4) {
        this.usableLitres = d;
        this.rangeKm = d2;
        this.fuelValue = d3;
        this.costPer100 = d4;
    }

    public final Double getFuelValue() {
        return this.fuelValue;
    }

    public final Double getRangeKm() {
        return this.rangeKm;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FuelForecastResult)) {
            return false;
        }
        FuelForecastResult fuelForecastResult = (FuelForecastResult) obj;
        // Intrinsics.areEqual falls back to Double.equals, so two NaN values count as equal and
        // 0.0 differs from -0.0.
        return Intrinsics.areEqual((Object) this.usableLitres, fuelForecastResult.usableLitres) && Intrinsics.areEqual((Object) this.rangeKm, fuelForecastResult.rangeKm) && Intrinsics.areEqual((Object) this.fuelValue, fuelForecastResult.fuelValue) && Intrinsics.areEqual((Object) this.costPer100, fuelForecastResult.costPer100);
    }

    public final int hashCode() {
        Double d = this.usableLitres;
        // A null field hashes to 0, and the running total is multiplied by 31 before each next
        // field is added, so order matters. With only usableLitres set, the hash is its hash times
        // 31 cubed.
        int hashCode = (d == null ? 0 : d.hashCode()) * 31;
        Double d2 = this.rangeKm;
        int hashCode2 = (hashCode + (d2 == null ? 0 : d2.hashCode())) * 31;
        Double d3 = this.fuelValue;
        int hashCode3 = (hashCode2 + (d3 == null ? 0 : d3.hashCode())) * 31;
        Double d4 = this.costPer100;
        return hashCode3 + (d4 != null ? d4.hashCode() : 0);
    }

    public final String toString() {
        return "FuelForecastResult(usableLitres=" + this.usableLitres + ", rangeKm=" + this.rangeKm + ", fuelValue=" + this.fuelValue + ", costPer100=" + this.costPer100 + ")";
    }
}
