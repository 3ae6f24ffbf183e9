/*
 * Immutable record of one fuel interval: distance, litres, end time and fuel family, with value
 * equality over all four.
 */
package app.obd.ui;

import format.TextFormatter;
import kotlin.jvm.internal.Intrinsics;

public final class FuelInterval {
    public final double km;
    public final double litres;
    public final long endedAt;
    public final String family;

    /**
     * Argument order is endedAt, km, litres, family, unlike the field order; km and litres are
     * both doubles, so swapping them would not be caught by the compiler.
     */
    public FuelInterval(long endedAt, double km, double litres, String family) {
        Intrinsics.checkNotNullParameter(family, "family");
        this.km = km;
        this.litres = litres;
        this.endedAt = endedAt;
        this.family = family;
    }

    public long getEndedAt() {
        return this.endedAt;
    }

    public String getFamily() {
        return this.family;
    }

    public double getKm() {
        return this.km;
    }

    public double getLitres() {
        return this.litres;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder("FuelInterval(km=");
        sb.append(this.km);
        sb.append(", litres=");
        sb.append(this.litres);
        sb.append(", endedAt=");
        sb.append(this.endedAt);
        sb.append(", family=");

        return TextFormatter.appendAndBuild(sb, this.family, ")");
    }

    @Override
    public int hashCode() {
        // Double.hashCode agrees with the Double.compare checks in equals, so NaN values hash
        // alike.
        int hash = Double.hashCode(this.km) * 31;
        int withLitres = TextFormatter.mixDouble(this.litres, hash, 31);
        int withEnd = TextFormatter.mixLong(this.endedAt, withLitres, 31);

        return this.family.hashCode() + withEnd;
    }

    @Override
    public boolean equals(Object other) {

        if (this != other) {
            if (!(other instanceof FuelInterval)) {
                return false;
            } else {
                FuelInterval interval = (FuelInterval) other;
                // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0;
                // example: km 0.0 against km -0.0 returns false.
                if (Double.compare(this.km, interval.km) != 0) {
                    return false;
                } else if (Double.compare(this.litres, interval.litres) != 0) {
                    return false;
                } else if (this.endedAt != interval.endedAt) {
                    return false;
                } else {
                    // Reached only when km, litres and endedAt all match.
                    return Intrinsics.areEqual(this.family, interval.family);
                }
            }
        } else {
            return true;
        }
    }
}
