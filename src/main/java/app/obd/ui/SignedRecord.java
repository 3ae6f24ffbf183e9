/*
 * Holds one record (timestamp, VIN, header, PID and hex data) together with a hash over them.
 * verify detects edits to the data, and toLogLine writes the record as one pipe-separated line.
 */
package app.obd.ui;

import java.util.Arrays;
import java.util.Locale;

import app.core.CodingBackupStore;
import kotlin.jvm.internal.Intrinsics;

public final class SignedRecord {
    public final String header;
    public final int pid;
    public final String hex;
    public final String vin;
    public final long timestamp;
    public final String sha;

    /**
     * Parameters come in the order stamp, vin, header, kind, hex, sha, and kind becomes pid. Every
     * string argument is rejected when null.
     */
    public SignedRecord(long stamp, String vin, String header, int kind, String hex, String sha) {
        Intrinsics.checkNotNullParameter(vin, "vin");
        Intrinsics.checkNotNullParameter(header, "header");
        Intrinsics.checkNotNullParameter(hex, "hex");
        Intrinsics.checkNotNullParameter(sha, "sha");
        this.timestamp = stamp;
        this.vin = vin;
        this.header = header;
        this.pid = kind;
        this.hex = hex;
        this.sha = sha;
    }

    /**
     * Any change to timestamp, vin, header, pid or hex makes this false unless sha is
     * recomputed.
     */
    public final boolean verify() {
        // Recomputes the hash with CodingBackupStore.computeRecordHash from the five data fields
        // and compares it with the stored sha. The result holds only if that method sees the
        // fields in the order used when sha was made.
        return Intrinsics.areEqual(this.sha, CodingBackupStore.computeRecordHash(this.timestamp, this.vin, this.header, this.pid, this.hex));
    }

    public final String toLogLine() {
        // The line is timestamp|vin|header|pid|hex|sha, with pid as at least four uppercase
        // hex digits. For example, 61840 gives "F190".
        return String.format(Locale.US, this.timestamp + "|" + this.vin + "|" + this.header + "|%04X|" + this.hex + "|" + this.sha, Arrays.copyOf(new Object[]{Integer.valueOf(this.pid)}, 1));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SignedRecord)) {
            return false;
        }
        SignedRecord record = (SignedRecord) obj;
        // Compares all six fields, sha included, so two records with equal data but different
        // hashes are not equal.
        return this.timestamp == record.timestamp && Intrinsics.areEqual(this.vin, record.vin) && Intrinsics.areEqual(this.header, record.header) && this.pid == record.pid && Intrinsics.areEqual(this.hex, record.hex) && Intrinsics.areEqual(this.sha, record.sha);
    }

    @Override
    public final int hashCode() {
        return this.sha.hashCode() + J.b_2.c(J.b_2.b(this.pid, J.b_2.c(J.b_2.c(Long.hashCode(this.timestamp) * 31, 31, this.vin), 31, this.header), 31), 31, this.hex);
    }

    @Override
    public final String toString() {
        // Labels differ from the field names: timestamp prints as time and pid as did, in decimal
        // rather than the hex form used by toLogLine.
        StringBuilder sb = new StringBuilder("Entry(time=");
        sb.append(this.timestamp);
        sb.append(", vin=");
        sb.append(this.vin);
        sb.append(", header=");
        sb.append(this.header);
        sb.append(", did=");
        sb.append(this.pid);
        sb.append(", hex=");
        sb.append(this.hex);
        sb.append(", sha=");
        return J.b_2.s(sb, this.sha, ")");
    }
}
