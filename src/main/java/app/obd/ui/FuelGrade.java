/*
 * Immutable description of a fuel grade with id, label, unit and family, compared and hashed on
 * all four fields.
 */
package app.obd.ui;

import format.TextFormatter;
import kotlin.jvm.internal.Intrinsics;

public final class FuelGrade {
    public final String family;

    public final String id;

    public final String label;

    public final String unit;

    // Bit 8 of the mask selects the default "petrol" family; the unit is always litres.
    public FuelGrade(String id, String label, String family, int i) {
        // Example: mask 9 gives a nonzero 9 & 8, so family becomes petrol whatever was passed;
        // mask 0 keeps the given family, which must then be non-null.
        this(id, label, "L", ((i & 8) != 0 ? "petrol" : family));
    }

    public FuelGrade(String id, String label, String unit, String family) {
        // Only unit and family are null-checked here; id must still be non-null for hashCode.
        Intrinsics.checkNotNullParameter(unit, "unit");
        Intrinsics.checkNotNullParameter(family, "family");
        this.id = id;
        this.label = label;
        this.unit = unit;
        this.family = family;
    }

    public String getId() {
        return this.id;
    }

    public String getUnit() {
        return this.unit;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("FuelGrade(id=");
        sb.append(this.id);
        sb.append(", label=");
        sb.append(this.label);
        sb.append(", unit=");
        sb.append(this.unit);
        sb.append(", family=");
        return TextFormatter.appendAndBuild(sb, this.family, ")");
    }

    @Override
    public int hashCode() {
        // Mixes the same four fields that equals compares, so equal grades hash alike.
        return this.family.hashCode() + TextFormatter.mixString(TextFormatter.mixString(this.id.hashCode() * 31, 31, this.label), 31, this.unit);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FuelGrade)) {
            return false;
        }
        FuelGrade fuelGrade = (FuelGrade) other;
        // Null-tolerant field comparison in declaration order; the first difference decides.
        return Intrinsics.areEqual(this.id, fuelGrade.id) && Intrinsics.areEqual(this.label, fuelGrade.label) && Intrinsics.areEqual(this.unit, fuelGrade.unit) && Intrinsics.areEqual(this.family, fuelGrade.family);
    }
}
