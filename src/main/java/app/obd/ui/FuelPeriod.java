/*
 * Value holding a start date, an optional end date, a list of entries and an optional list of
 * intervals, compared, hashed and printed by all four fields. Only start and entries are checked
 * for null on construction. end and intervals may be null, and equals and hashCode both allow for
 * that.
 */
package app.obd.ui;

import java.time.LocalDate;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class FuelPeriod {
    public final LocalDate end;
    public final List entries;
    public final List intervals;
    public final LocalDate start;

    public FuelPeriod(LocalDate start, LocalDate end, List entries, List intervals) {
        Intrinsics.checkNotNullParameter(start, "start");
        Intrinsics.checkNotNullParameter(entries, "entries");
        this.start = start;
        this.end = end;
        this.entries = entries;
        this.intervals = intervals;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FuelPeriod)) {
            return false;
        }
        FuelPeriod that = (FuelPeriod) other;
        if (!Intrinsics.areEqual(this.start, that.start)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.end, that.end)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.entries, that.entries)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.intervals, that.intervals)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = this.start.hashCode();
        // Folds the fields in the order start, end, entries, intervals with factor 31.
        // Objects.hashCode gives 0 for a null end or intervals, which matches the null-safe
        // comparison in equals.
        return Objects.hashCode(this.intervals) + ((this.entries.hashCode() + ((Objects.hashCode(this.end) + (hash * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "FuelPeriod(start=" + this.start + ", end=" + this.end + ", entries=" + this.entries + ", intervals=" + this.intervals + ")";
    }
}
