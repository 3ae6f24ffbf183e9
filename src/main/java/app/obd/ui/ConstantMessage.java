/*
 * Value holder that pairs a header and a command string with a byte list, with equality, hashing
 * and text form taken from all three fields.
 */
package app.obd.ui;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import util.TextFormatter;

public final class ConstantMessage extends ConstantBase {
    public final List bytes;
    public final String command;
    public final String header;

    public ConstantMessage(String str, String str2, List list) {
        super();
        // Only bytes is null-checked; header and command are stored as given.
        Intrinsics.checkNotNullParameter(list, "bytes");
        this.header = str;
        this.command = str2;
        this.bytes = list;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConstantMessage)) {
            return false;
        }
        ConstantMessage constantMessage = (ConstantMessage) obj;
        // Each field is compared with null-tolerant Intrinsics.areEqual, and the list is compared
        // through its own equals.
        return Intrinsics.areEqual(this.header, constantMessage.header) && Intrinsics.areEqual(this.command, constantMessage.command) && Intrinsics.areEqual(this.bytes, constantMessage.bytes);
    }

    public final int hashCode() {
        // Seeds TextFormatter.mixString with header's hash times 31 and command, then adds the
        // list's hash.
        return this.bytes.hashCode() + TextFormatter.mixString(this.header.hashCode() * 31, 31, this.command);
    }

    public final String toString() {
        return "Constant(header=" + this.header + ", command=" + this.command + ", bytes=" + this.bytes + ")";
    }
}
