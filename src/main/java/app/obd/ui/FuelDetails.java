/*
 * Holds four optional fuel figures as an immutable value, with value equality, hashing and a
 * readable string. Any field may be null; nulls compare equal and hash as 0.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;

public final class FuelDetails {
    public final Double kmSincePrevious;
    public final Double litresPer100;
    public final Double costPerKm;
    public final Double unitPrice;

    public FuelDetails(Double kmSincePrevious, Double litresPer100, Double costPerKm, Double unitPrice) {
        this.kmSincePrevious = kmSincePrevious;
        this.litresPer100 = litresPer100;
        this.costPerKm = costPerKm;
        this.unitPrice = unitPrice;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FuelDetails)) return false;

        FuelDetails details = (FuelDetails) o;

        // Intrinsics.areEqual treats two nulls as equal and otherwise uses Double.equals. So NaN
        // equals NaN, while 0.0 and -0.0 differ.
        if (!Intrinsics.areEqual(this.kmSincePrevious, details.kmSincePrevious)) return false;
        if (!Intrinsics.areEqual(this.litresPer100, details.litresPer100)) return false;
        if (!Intrinsics.areEqual(this.costPerKm, details.costPerKm)) return false;
        if (!Intrinsics.areEqual(this.unitPrice, details.unitPrice)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in order with the 31 multiplier, with null contributing 0. This agrees
        // with equals, since both rely on Double's own equality and hash.
        int result = (kmSincePrevious == null ? 0 : kmSincePrevious.hashCode());
        result = (result * 31) + (litresPer100 == null ? 0 : litresPer100.hashCode());
        result = (result * 31) + (costPerKm == null ? 0 : costPerKm.hashCode());
        result = (result * 31) + (unitPrice == null ? 0 : unitPrice.hashCode());

        return result;
    }

    @Override
    public final String toString() {
        // For example: FuelDetails(kmSincePrevious=420.0, litresPer100=null, costPerKm=null,
        // unitPrice=null).
        return "FuelDetails(kmSincePrevious=" + this.kmSincePrevious
               + ", litresPer100=" + this.litresPer100
               + ", costPerKm=" + this.costPerKm
               + ", unitPrice=" + this.unitPrice + ")";
    }
}
