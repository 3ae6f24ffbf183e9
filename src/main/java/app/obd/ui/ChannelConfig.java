package app.obd.ui;

import java.util.Locale;

/**
 * Single-argument converters selected by kind: 10 turns a digest byte into two lower-case hex
 * digits, any other kind reads a regex match of a number as a Double.
 */
public final class ChannelConfig implements u1.l_2 {
    public final int kind;

    public ChannelConfig(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object b(Object obj) {
        switch (this.kind) {
            case 10:
                // A negative byte prints as its unsigned value: (byte) -1 gives "ff".
                return String.format(Locale.US, "%02x", (Byte) obj);
            default:
                // The match text is a number such as "-12" or "3.5".
                return Double.valueOf(((B1.e_2) obj).b());
        }
    }
}
