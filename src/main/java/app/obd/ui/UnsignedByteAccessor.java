/*
 * Aggregate that reads the value at a fixed index of an integer list as an unsigned byte from 0 to
 * 255, and reports a precision of 8.
 */
package app.obd.ui;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;


public final class UnsignedByteAccessor extends Aggregate {
    public final int index;

    public UnsignedByteAccessor(int i) {
        this.index = i;
    }

    @Override
    public final double aggregate(List b) {
        Intrinsics.checkNotNullParameter(b, "b");
        Integer numY = (Integer) Collections2.ListUtils2.getOrNull(b, this.index);
        // A missing index gives NaN rather than an exception; the mask keeps only the low 8 bits,
        // so -1 becomes 255 and 300 becomes 44.
        return numY != null ? numY.intValue() & 255 : Double.NaN;
    }

    @Override
    public final int precision() {
        return 8;
    }
}
