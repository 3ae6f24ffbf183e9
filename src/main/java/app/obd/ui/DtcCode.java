/*
 * A value type that pairs a numeric fault code with its status, with equality, hashing and text
 * built from both fields, plus a display form of the code.
 */
package app.obd.ui;

import java.util.Arrays;
import java.util.Locale;

public final class DtcCode {
    public final int number;
    public final int status;

    public DtcCode(int number, int status) {
        this.number = number;
        this.status = status;
    }

    public final String toDisplayString() {
        int number = this.number;
        // Numbers from 16384 to 19999 also show a P code offset by 16384, so 16684 gives "16684
        // (P0300)". Other numbers are only zero-padded, so 513 gives "00513".
        if (16384 <= number && number < 20000) {
            int i = number - 16384;
            String format = String.format(Locale.US, "%05d (P%04d)", Arrays.copyOf(new Object[]{Integer.valueOf(number), Integer.valueOf(i)}, 2));
            return format;
        }
        String format2 = String.format(Locale.US, "%05d", Arrays.copyOf(new Object[]{Integer.valueOf(number)}, 1));
        return format2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DtcCode)) {
            return false;
        }
        DtcCode dtcCode = (DtcCode) obj;
        return this.number == dtcCode.number && this.status == dtcCode.status;
    }

    @Override
    public final int hashCode() {
        // The hash follows equals: 31 times the hash of number, plus the hash of status.
        return (Integer.hashCode(this.number) * 31) + Integer.hashCode(this.status);
    }

    @Override
    public final String toString() {
        return "Code(number=" + this.number + ", status=" + this.status + ")";
    }
}
