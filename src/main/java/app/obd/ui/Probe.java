/*
 * Immutable value holding one probe step: header and command strings, an optional byte list and
 * refusal code, a position index out of total, and a done flag. equals, hashCode and toString each
 * cover all seven fields, so steps with identical contents compare and hash equal.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;

/** Progress state of one probe step. */
public final class Probe extends BaseState {
    public final String header;
    public final String command;
    public final java.util.List bytes;
    public final Integer refusal;
    public final int index;
    public final int total;
    public final boolean done;

    public Probe(String header, String command,
                                 java.util.List bytes, Integer refusal,
                                 int index, int total, boolean done) {
        super();
        // Only header and command are required. bytes and refusal may be null, and both equals and
        // hashCode handle null for them.
        Intrinsics.checkNotNullParameter(header, "header");
        Intrinsics.checkNotNullParameter(command, "command");
        this.header = header;
        this.command = command;
        this.bytes = bytes;
        this.refusal = refusal;
        this.index = index;
        this.total = total;
        this.done = done;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Probe)) return false;
        Probe other = (Probe) o;
        if (!Intrinsics.areEqual(this.header, other.header)) return false;
        if (!Intrinsics.areEqual(this.command, other.command)) return false;
        if (!Intrinsics.areEqual(this.bytes, other.bytes)) return false;
        if (!Intrinsics.areEqual(this.refusal, other.refusal)) return false;
        if (this.index !=  other.index) return false;
        if (this.total !=  other.total) return false;
        if (this.done !=  other.done) return false;
        return true;
    }


    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, counting nulls as 0. For
        // example, index 3 contributes Integer.hashCode(3) = 3 and done = true contributes
        // Boolean.hashCode(true) = 1231.
        int h = this.header.hashCode();
        h = h * 31 + this.command.hashCode();
        h = h * 31 + (this.bytes == null ? 0 : this.bytes.hashCode());
        h = h * 31 + (this.refusal == null ? 0 : this.refusal.hashCode());
        h = h * 31 + Integer.hashCode(this.index);
        h = h * 31 + Integer.hashCode(this.total);
        return h * 31 + Boolean.hashCode(this.done);
    }


    @Override
    public String toString() {
        return "Probe(header=" + header + ", command=" + command + ", bytes="
            + bytes + ", refusal=" + refusal + ", index="
            + index + ", total=" + total + ", done="
            + done + ")";
    }
}
