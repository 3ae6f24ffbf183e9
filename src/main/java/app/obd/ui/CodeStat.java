package app.obd.ui;

import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import support.TextFormatter;

/**
 * Value type: equality, hash and text all cover the same six fields in the same order.
 */
public final class CodeStat  {

    public final String code;

    public final int scans;

    public final long first;

    public final long last;

    public final Set modes;

    public final List seen;

    public CodeStat(String str, int i, long l, long l2, Set set, List list) {
        this.code = str;
        this.scans = i;
        this.first = l;
        this.last = l2;
        this.modes = set;
        this.seen = list;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof CodeStat)) {
            return false;
        }
        CodeStat other = (CodeStat) object;
        if (!Intrinsics.areEqual(this.code, other.code)) {
            return false;
        }
        if (this.scans != other.scans) {
            return false;
        }
        if (this.first != other.first) {
            return false;
        }
        if (this.last != other.last) {
            return false;
        }
        if (!Intrinsics.areEqual(this.modes, other.modes)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.seen, other.seen)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Calls hashCode on code, modes and seen directly, so a null in any of them throws here.
        int i = this.code.hashCode();
        int i2 = TextFormatter.hashInt(this.scans, i * 31, 31);
        i = TextFormatter.hashLong(this.first, i2, 31);
        i = TextFormatter.hashLong(this.last, i, 31);
        i2 = this.modes.hashCode();
        // Keeps the multiply-by-31 chaining used for the fields above, so field order affects the
        // result.
        i = (i + i2) * 31;
        i2 = this.seen.hashCode();
        return i + i2;
    }

    @Override
    public final String toString() {
        // Output example: CodeStat(code=P0300, scans=2, first=1, last=5, modes=[3], seen=[1, 5]).
        String str = "CodeStat(code=";
        int scans = this.scans;
        long first = this.first;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(str);
        stringBuilder.append(this.code);
        stringBuilder.append(", scans=");
        stringBuilder.append(scans);
        stringBuilder.append(", first=");
        stringBuilder.append(first);
        stringBuilder.append(", last=");
        stringBuilder.append(this.last);
        stringBuilder.append(", modes=");
        stringBuilder.append(this.modes);
        stringBuilder.append(", seen=");
        stringBuilder.append(this.seen);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
