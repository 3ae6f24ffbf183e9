/*
 * Immutable value holder for a maintenance entry: a required id and name, plus four optional
 * fields (two Double values, a LocalDate and an Integer). equals, hashCode and toString all cover
 * the six fields. Two items therefore count as the same key in sets and maps only when every field
 * matches.
 */
package app.obd.ui;

import java.time.LocalDate;

import kotlin.jvm.internal.Intrinsics;
import shared.TextFormatter;

public final class MaintenanceItem {
    public final String id;
    public final String name;
    public final Double lastKm;
    public final Double everyKm;
    public final LocalDate lastDate;
    public final Integer everyMonths;

    public MaintenanceItem(String str, String str2, Double d2, Double d3, LocalDate localDate, Integer num) {
        // Only id and name are null-checked; the other four fields may be null.
        Intrinsics.checkNotNullParameter(str, "id");
        Intrinsics.checkNotNullParameter(str2, "name");
        this.id = str;
        this.name = str2;
        this.lastKm = d2;
        this.everyKm = d3;
        this.lastDate = localDate;
        this.everyMonths = num;
    }

    public final String getId() {
        return this.id;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MaintenanceItem)) {
            return false;
        }
        MaintenanceItem maintenanceItem = (MaintenanceItem) obj;
        // The Double fields are compared with equals: NaN matches NaN, and 0.0 does not match
        // -0.0.
        if (!Intrinsics.areEqual(this.id, maintenanceItem.id) || !Intrinsics.areEqual(this.name, maintenanceItem.name) || !Intrinsics.areEqual((Object) this.lastKm, maintenanceItem.lastKm) || !Intrinsics.areEqual((Object) this.everyKm, maintenanceItem.everyKm) || !Intrinsics.areEqual(this.lastDate, maintenanceItem.lastDate) || !Intrinsics.areEqual(this.everyMonths, maintenanceItem.everyMonths)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in with the usual multiply-by-31 step, and a null field adds 0, so
        // the hash covers the same fields that equals compares.
        int c = TextFormatter.mixHash(this.id.hashCode() * 31, 31, this.name);
        Double d = this.lastKm;
        int hashCode = (c + (d == null ? 0 : d.hashCode())) * 31;
        Double d2 = this.everyKm;
        int hashCode2 = (hashCode + (d2 == null ? 0 : d2.hashCode())) * 31;
        LocalDate localDate = this.lastDate;
        int hashCode3 = (hashCode2 + (localDate == null ? 0 : localDate.hashCode())) * 31;
        Integer num = this.everyMonths;
        return hashCode3 + (num != null ? num.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "MaintenanceItem(id=" + this.id + ", name=" + this.name + ", lastKm=" + this.lastKm + ", everyKm=" + this.everyKm + ", lastDate=" + this.lastDate + ", everyMonths=" + this.everyMonths + ")";
    }
}
