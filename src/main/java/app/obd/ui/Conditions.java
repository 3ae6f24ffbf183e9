package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;

/**
 * Each reading may be null. equals and hashCode handle null, which contributes 0 to the hash.
 */
public final class Conditions {
    public final Double rpm;
    public final Double speed;
    public final Double volts;

    public Conditions(Double volts, Double rpm, Double speed) {
        this.volts = volts;
        this.rpm = rpm;
        this.speed = speed;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Conditions)) {
            return false;
        }
        Conditions conditions = (Conditions) obj;
        if (!Intrinsics.areEqual((Object) this.volts, conditions.volts) || !Intrinsics.areEqual((Object) this.rpm, conditions.rpm) || !Intrinsics.areEqual((Object) this.speed, conditions.speed)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Double volts = this.volts;
        int i = 0;
        // Fields are folded as volts, rpm, then speed with multiplier 31, so all three null hash
        // to 0.
        int hashCode = (volts == null ? 0 : volts.hashCode()) * 31;
        Double rpm = this.rpm;
        int hashCode2 = (hashCode + (rpm == null ? 0 : rpm.hashCode())) * 31;
        Double speed = this.speed;
        if (speed != null) {
            i = speed.hashCode();
        }
        return hashCode2 + i;
    }

    @Override
    public String toString() {
        Double volts = this.volts;
        Double rpm = this.rpm;
        Double speed = this.speed;
        return "Conditions(volts=" + volts + ", rpm=" + rpm + ", speed=" + speed + ")";
    }
}
