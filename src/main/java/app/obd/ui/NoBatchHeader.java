/*
 * Single-field BaseState carrying a header string, with value equality on that string.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;

public final class NoBatchHeader extends BaseState {

    public final String header;

    public NoBatchHeader(String header) {
        this.header = header;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NoBatchHeader)) return false;
        return Intrinsics.areEqual(this.header, ((NoBatchHeader) other).header);
    }

    public int hashCode() {
        // This needs a non-null header; a null header throws NullPointerException here even though
        // equals accepts it.
        return this.header.hashCode();
    }

    public String toString() {
        return String.format("NoBatch(header=%s)", this.header);
    }
}
