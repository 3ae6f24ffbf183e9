/*
 * Immutable value holding id, ar, en and value strings, with equality, hashing and printing over
 * all four fields.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;
import text.TextFormatter;

public final class LocalizedTarget {
    public final String ar;
    public final String en;
    public final String id;
    public final String value;

    public LocalizedTarget(String str, String str2, String str3, String str4) {
        this.id = str;
        this.ar = str2;
        this.en = str3;
        this.value = str4;
    }

    /**
     * Fields are compared with Intrinsics.areEqual, so two instances with null in the same field
     * still compare equal.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LocalizedTarget)) {
            return false;
        }
        LocalizedTarget localizedTarget = (LocalizedTarget) obj;
        return Intrinsics.areEqual(this.id, localizedTarget.id) && Intrinsics.areEqual(this.ar, localizedTarget.ar) && Intrinsics.areEqual(this.en, localizedTarget.en) && Intrinsics.areEqual(this.value, localizedTarget.value);
    }

    /**
     * id and value have hashCode called on them directly, so both must be non-null for hashing to
     * work, while ar and en are mixed in through TextFormatter.mixHash. Equal instances hash alike
     * because all four fields feed both methods.
     */
    public final int hashCode() {
        return this.value.hashCode() + TextFormatter.mixHash(TextFormatter.mixHash(this.id.hashCode() * 31, 31, this.ar), 31, this.en);
    }

    /**
     * Prints as "Target(id=…, ar=…, en=…, value=…)", with TextFormatter.appendAndBuild adding the
     * value and the closing parenthesis.
     */
    public final String toString() {
        String str = this.id;
        String str2 = this.ar;
        String str3 = this.en;
        String str4 = this.value;
        StringBuilder sb = new StringBuilder("Target(id=");
        sb.append(str);
        sb.append(", ar=");
        sb.append(str2);
        sb.append(", en=");
        sb.append(str3);
        sb.append(", value=");
        return TextFormatter.appendAndBuild(sb, str4, ")");
    }
}
