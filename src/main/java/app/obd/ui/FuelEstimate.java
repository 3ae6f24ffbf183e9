/*
 * Value object for a fuel use rate in litres per hour plus the name of the method that produced
 * it, with equality based on both fields.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;


public final class FuelEstimate {
    public final String method;
    public final double litresPerHour;

    public FuelEstimate(double litresPerHour, String method) {
        Intrinsics.checkNotNullParameter(method, "method");
        this.litresPerHour = litresPerHour;
        this.method = method;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FuelEstimate)) {
            return false;
        }
        FuelEstimate fuelEstimate = (FuelEstimate) obj;
        // Double.compare counts NaN as equal to NaN and treats 0.0 and -0.0 as different, which
        // keeps equals consistent with Double.hashCode.
        return Double.compare(this.litresPerHour, fuelEstimate.litresPerHour) == 0 && Intrinsics.areEqual(this.method, fuelEstimate.method);
    }

    @Override
    public final int hashCode() {
        // Uses the same two fields as equals: 31 times the rate's hash, plus the method string's
        // hash.
        return this.method.hashCode() + (Double.hashCode(this.litresPerHour) * 31);
    }

    @Override
    public final String toString() {
        return "FuelEstimate(litresPerHour=" + this.litresPerHour + ", method=" + this.method + ")";
    }
}
