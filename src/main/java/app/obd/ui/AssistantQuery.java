/*
 * Immutable value holding a query kind, a pid and a period, with field-by-field equality, a
 * matching hash and a readable string form.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;

public final class AssistantQuery {
    public final String kind;
    public final int pid;
    public final String period;

    // Bit 2 of the mask selects the default pid, bit 4 the default period.
    public AssistantQuery(int i, int i2, String str, String str2) {
        // Example: new AssistantQuery(7, 6, "fuel", "week") gives pid 0 and period "last", because
        // 6 has both the 2 and the 4 bits set; a mask of 0 keeps both arguments as passed.
        if ((i2 & 2) != 0) {
            i = 0;
        }
        if ((i2 & 4) != 0) {
            str2 = "last";
        }
        this.kind = str;
        this.pid = i;
        this.period = str2;
    }

    public final String component1() {
        return this.kind;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AssistantQuery)) {
            return false;
        }
        AssistantQuery assistantQuery = (AssistantQuery) obj;
        String str = assistantQuery.kind;
        // Two queries are equal only when kind, pid and period all match; Intrinsics.areEqual lets
        // a null string equal another null.
        if (!Intrinsics.areEqual(this.kind, str)) {
            return false;
        }
        if (this.pid != assistantQuery.pid) {
            return false;
        }
        CharSequence charSequence = this.period;
        String str2 = assistantQuery.period;
        return Intrinsics.areEqual(charSequence, str2);
    }

    @Override
    public final int hashCode() {
        String str = this.kind;
        // Starts from kind's hash times 31, folds in pid through Formatter.HashUtils.mixHash, then
        // adds period's hash; both strings are dereferenced, so kind and period must be non-null
        // here.
        int iHashCode = str.hashCode() * 31;
        int i = this.pid;
        CharSequence charSequence = this.period;
        return Formatter.HashUtils.mixHash(i, iHashCode, 31) + charSequence.hashCode();
    }

    @Override
    public final String toString() {
        String str = this.kind;
        int i = this.pid;
        String str2 = this.period;
        StringBuilder sb = new StringBuilder("AssistantQuery(kind=");
        sb.append(str);
        sb.append(", pid=");
        sb.append(i);
        sb.append(", period=");
        // Gives text such as AssistantQuery(kind=fuel, pid=0, period=last), with the period and
        // closing parenthesis handed to Formatter.HashUtils.appendAndClose.
        return Formatter.HashUtils.appendAndClose(sb, str2, ")");
    }
}
