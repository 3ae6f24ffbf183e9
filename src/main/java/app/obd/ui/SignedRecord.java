package app.obd.ui;

import java.util.Arrays;
import java.util.Locale;

import app.obd.history.HistoryLog;

/**
 * A history entry whose last field must match a value recomputed from the other five.
 */
public final class SignedRecord {
    public final String key;
    public final int kind;
    public final String checksum;
    public final String vin;
    public final long stamp;
    public final String counter;

    /**
     * Parameters land in differently named fields: header goes to key, hex to checksum, and sha to
     * counter.
     */
    public SignedRecord(long stamp, String vin, String header, int kind, String hex, String sha) {
        v1.i_2.f(vin, "vin");
        v1.i_2.f(header, "header");
        v1.i_2.f(hex, "hex");
        v1.i_2.f(sha, "sha");
        this.stamp = stamp;
        this.vin = vin;
        this.key = header;
        this.kind = kind;
        this.checksum = hex;
        this.counter = sha;
    }

    /**
     * Any change to stamp, vin, key, kind or checksum makes this false unless counter is
     * recomputed.
     */
    public final boolean verify() {
        return v1.i_2.b(this.counter, HistoryLog.computeSha(this.stamp, this.vin, this.key, this.kind, this.checksum));
    }

    public final String toLogLine() {
        // The line is stamp|vin|key|kind|checksum|counter, with kind as at least four uppercase
        // hex digits. For example, 61840 gives "F190".
        return String.format(Locale.US, this.stamp + "|" + this.vin + "|" + this.key + "|%04X|" + this.checksum + "|" + this.counter, Arrays.copyOf(new Object[]{Integer.valueOf(this.kind)}, 1));
    }

    /**
     * All six fields take part, matching hashCode.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SignedRecord)) {
            return false;
        }
        SignedRecord record = (SignedRecord) obj;
        return this.stamp == record.stamp && v1.i_2.b(this.vin, record.vin) && v1.i_2.b(this.key, record.key) && this.kind == record.kind && v1.i_2.b(this.checksum, record.checksum) && v1.i_2.b(this.counter, record.counter);
    }

    @Override
    public final int hashCode() {
        return this.counter.hashCode() + J.b_2.c(J.b_2.b(this.kind, J.b_2.c(J.b_2.c(Long.hashCode(this.stamp) * 31, 31, this.vin), 31, this.key), 31), 31, this.checksum);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Entry(time=");
        sb.append(this.stamp);
        sb.append(", vin=");
        sb.append(this.vin);
        sb.append(", header=");
        sb.append(this.key);
        sb.append(", did=");
        sb.append(this.kind);
        sb.append(", hex=");
        sb.append(this.checksum);
        sb.append(", sha=");
        return J.b_2.s(sb, this.counter, ")");
    }
}
