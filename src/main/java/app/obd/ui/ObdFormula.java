package app.obd.ui;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Single-argument functions selected by kind. Kinds 0 to 18 decode the data bytes of a standard
 * mode 01 PID (A is the first byte, B the second), kinds 27 to 29 are the calculated fuel metrics
 * whose values come from the trip figures rather than from bytes, and the others serve the CSV
 * import, the photo hash, the model matcher (engine size, name) and the fault history.
 */
public final class ObdFormula implements u1.l_2 {
    public final int kind;

    public ObdFormula(int kind) {
        this.kind = kind;
    }

    private static int a(Object bytes) {
        return ((Number) ((List) bytes).get(0)).intValue();
    }

    private static int ab(Object bytes) {
        List list = (List) bytes;
        return ((Number) list.get(0)).intValue() * 256 + ((Number) list.get(1)).intValue();
    }

    @Override
    public final Object b(Object obj) {
        switch (this.kind) {
            case 0:
                // PID 5C oil temperature: A - 40.
                return a(obj) - 40.0;
            case 1:
                // PID 5E fuel rate: (256A + B) / 20 L/h.
                return ab(obj) / 20.0;
            case 2:
            case 3:
                // PIDs 06/07 fuel trim: (A - 128) * 100 / 128 %.
                return (a(obj) - 128) * 100.0 / 128.0;
            case 4:
                // PID 0A fuel pressure: 3A kPa.
                return a(obj) * 3.0;
            case 5:
                // PID 10 air flow: (256A + B) / 100 g/s.
                return ab(obj) / 100.0;
            case 6:
            case 8:
            case 17:
                // PIDs 0B manifold pressure, 0D speed and 33 barometric pressure: A.
                return (double) a(obj);
            case 7:
                // PID 0C engine speed: (256A + B) / 4 rpm.
                return ab(obj) / 4.0;
            case 9:
                // PID 0E timing advance: A / 2 - 64 degrees.
                return a(obj) / 2.0 - 64.0;
            case 10:
                // PID 0F intake air temperature: A - 40.
                return a(obj) - 40.0;
            case 11:
            case 14:
            case 15:
                // PIDs 11 throttle, 2C commanded EGR and 2F fuel level: 100A / 255 %.
                return a(obj) * 100.0 / 255.0;
            case 12:
            case 13:
            case 16:
                // PIDs 1F run time, 21 distance with MIL on and 31 distance since clear: 256A + B.
                return (double) ab(obj);
            case 18:
                // PID 42 module voltage: (256A + B) / 1000 V.
                return ab(obj) / 1000.0;
            case 19:
                // One byte of a digest as two lower-case hex digits.
                return String.format(Locale.US, "%02x", ((Byte) obj).byteValue() & 0xff);
            case 20: {
                // A CSV placeholder {A:3} is bit 3 of byte A in the formula language.
                B1.e_2 match = (B1.e_2) obj;
                B1.d_2 groups = (B1.d_2) match.a();
                return "BIT(" + ((String) groups.get(1)).toUpperCase(Locale.US) + "," + groups.get(2) + ")";
            }
            case 24: {
                // An engine size named in a profile, e.g. "1.6" in "Corolla 1.6L", in litres.
                B1.e_2 match = (B1.e_2) obj;
                return Double.valueOf((String) ((B1.d_2) match.a()).get(1));
            }
            case 25: {
                // Model names compare without case, punctuation or repeated spaces.
                String text = ((String) obj).trim().toLowerCase(Locale.US);
                return text.replaceAll("[^\\p{L}\\p{N}.]+", " ").trim();
            }
            case 26: {
                // One sighting of a fault code, in the history's date format.
                boolean english = Translator.translationEnabled;
                return new SimpleDateFormat("d MMM yyyy • h:mm a", english ? Locale.US : Locale.forLanguageTag("ar-EG-u-nu-latn"))
                        .format(new Date(((Number) obj).longValue()));
            }
            case 27:
            case 28:
            case 29:
                // Tank share, litres left and range are filled in from the trip figures.
                return Double.NaN;
            default:
                throw new IllegalArgumentException("kind " + this.kind);
        }
    }
}
