/*
 * Immutable record of one timestamped reading: at, optional rpm, speed and rate values, and a
 * method string. Equality, hashing and printing cover all five fields.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;

public final class Sample {
    public final long at;
    public final String method;
    public final Double rate;
    public final Double rpm;
    public final Double speed;

    public Sample(long j, Double d, Double d2, Double d3, String str) {
        this.at = j;
        this.rpm = d;
        this.speed = d2;
        this.rate = d3;
        this.method = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Sample)) {
            return false;
        }
        // Timestamps compare with ==, while the Doubles and method go through Intrinsics.areEqual,
        // so null matches null. Double.equals treats NaN as equal to NaN, so two NaN rates still
        // match.
        Sample sample = (Sample) obj;
        return this.at == sample.at && Intrinsics.areEqual((Object) this.rpm, sample.rpm) && Intrinsics.areEqual((Object) this.speed, sample.speed) && Intrinsics.areEqual((Object) this.rate, sample.rate) && Intrinsics.areEqual(this.method, sample.method);
    }

    /**
     * Chains at, rpm, speed and rate with the usual multiply-by-31 step, with a null Double adding
     * 0, and adds method's hash last. method is dereferenced, so it must not be null.
     */
    public final int hashCode() {
        int hash = Long.hashCode(this.at) * 31;
        Double d = this.rpm;
        int hash2 = (hash + (d == null ? 0 : d.hashCode())) * 31;
        Double d2 = this.speed;
        int hash3 = (hash2 + (d2 == null ? 0 : d2.hashCode())) * 31;
        Double d3 = this.rate;
        return this.method.hashCode() + ((hash3 + (d3 != null ? d3.hashCode() : 0)) * 31);
    }

    public final String toString() {
        return "Sample(at=" + this.at + ", rpm=" + this.rpm + ", speed=" + this.speed + ", rate=" + this.rate + ", method=" + this.method + ")";
    }
}
