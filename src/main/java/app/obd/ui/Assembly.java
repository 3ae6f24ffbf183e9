/*
 * Holds a fixed length and byte list plus a sequence counter that starts at 1 and can be changed
 * later. Equality, hashing and the text form all use all three fields.
 */
package app.obd.ui;

import java.util.ArrayList;

public final class Assembly {

public final int length;
public final ArrayList bytes;
public int sequence;

public Assembly(int length, ArrayList bytes) {
    this.length = length;
    this.bytes = bytes;
    this.sequence = 1;
}

    @Override
public final boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof Assembly)) return false;
    Assembly a = (Assembly) other;
    if (this.length != a.length) return false;
    if (!this.bytes.equals(a.bytes)) return false;
    return this.sequence == a.sequence;
}

    @Override
public final int hashCode() {
    return Integer.hashCode(this.sequence) +
            ((this.bytes.hashCode() + (Integer.hashCode(this.length) * 31)) * 31);
}

    @Override
public final String toString() {
    int sequence = this.sequence;
    StringBuilder builder = new StringBuilder();
    builder.append("Assembly(length=");
    builder.append(this.length);
    builder.append(", bytes=");
    builder.append(this.bytes);
    builder.append(", sequence=");
    builder.append(sequence);
    builder.append(")");
    return builder.toString();
}
}
