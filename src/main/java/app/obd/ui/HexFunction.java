package app.obd.ui;

import java.util.Arrays;
import java.util.Locale;

/** Converters selected by {@link #kind}: kinds 0 to 2 give NaN, the others format a byte as two hex digits. */
public final class HexFunction implements u1.l_2 {
    public final int kind;

    public HexFunction(int kind) {
        this.kind = kind;
    }

    /**
     * Kinds 0 to 2 ignore the argument.
     */
    @Override
    public final Object b(Object obj) {
        switch (this.kind) {
            case 0:
                return Double.NaN;
            case 1:
                return Double.NaN;
            case 2:
                return Double.NaN;
            case 3:
                // Locale.US keeps the hex digits in ASCII whatever the device locale.
                return String.format(Locale.US, "%02x", Arrays.copyOf(new Object[]{(Byte) obj}, 1));
            default:
                return String.format(Locale.US, "%02x", Arrays.copyOf(new Object[]{(Byte) obj}, 1));
        }
    }
}
