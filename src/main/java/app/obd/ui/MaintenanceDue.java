/*
 * Immutable value saying when a maintenance item is next due, by distance and by date, plus an int
 * state. Every field but state may be null, and equality, hashing and text output cover all five
 * fields.
 */
package app.obd.ui;

import java.time.LocalDate;
import kotlin.jvm.internal.Intrinsics;

public final class MaintenanceDue {
    public final Double nextKm;
    public final Double kmLeft;
    public final LocalDate nextDate;
    public final Long daysLeft;
    public final int state;

    public MaintenanceDue(Double nextKm, Double kmLeft, LocalDate nextDate, Long daysLeft, int i) {
        this.nextKm = nextKm;
        this.kmLeft = kmLeft;
        this.nextDate = nextDate;
        this.daysLeft = daysLeft;
        this.state = i;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MaintenanceDue)) {
            return false;
        }
        MaintenanceDue that = (MaintenanceDue) obj;
        return Intrinsics.areEqual((Object) this.nextKm, that.nextKm) && Intrinsics.areEqual((Object) this.kmLeft, that.kmLeft) && Intrinsics.areEqual(this.nextDate, that.nextDate) && Intrinsics.areEqual(this.daysLeft, that.daysLeft) && this.state == that.state;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        Double d = this.nextKm;
        int iHashCode = (d == null ? 0 : d.hashCode()) * 31;
        Double d2 = this.kmLeft;
        int iHashCode2 = (iHashCode + (d2 == null ? 0 : d2.hashCode())) * 31;
        LocalDate localDate = this.nextDate;
        int iHashCode3 = (iHashCode2 + (localDate == null ? 0 : localDate.hashCode())) * 31;
        Long l = this.daysLeft;
        int iHashCode4 = (iHashCode3 + (l != null ? l.hashCode() : 0)) * 31;
        return Integer.hashCode(this.state) + iHashCode4;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "MaintenanceDue(nextKm=" + this.nextKm + ", kmLeft=" + this.kmLeft + ", nextDate=" + this.nextDate + ", daysLeft=" + this.daysLeft + ", state=" + this.state + ")";
    }
}
