/*
 * Value pairing a header string with a list of commands, with equality, hashing and string form
 * over both fields.
 */
package app.obd.ui;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class ProbeRequest {
    public final String header;
    public final ArrayList commands;

    public ProbeRequest(String header, ArrayList commands) {
        this.header = header;
        this.commands = commands;
    }

    @Override
    public final boolean equals(java.lang.Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProbeRequest)) {
            return false;
        }
        ProbeRequest that = (ProbeRequest) other;
        if (!Intrinsics.areEqual(this.header, that.header)) {
            return false;
        }
        // ArrayList equality is order-sensitive, so the same commands in another order make a
        // different request.
        return this.commands.equals(that.commands);
    }

    @Override
    public final int hashCode() {
        // header is dereferenced here, so a null header throws even though equals treats nulls as
        // comparable.
        int result = this.header.hashCode();
        return (result * 31) + this.commands.hashCode();
    }

    @Override
    public final String toString() {
        return "ProbeRequest(header=" + this.header + ", commands=" + this.commands + ")";
    }

}
