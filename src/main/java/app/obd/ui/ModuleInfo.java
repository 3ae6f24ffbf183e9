/*
 * Immutable value bundling a header, a present flag, a list of codes and a note, with
 * field-by-field equality, hashing and a readable toString.
 */
package app.obd.ui;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class ModuleInfo {
    public final String header;
    public final boolean present;
    public final ArrayList codes;
    public final String note;

    public ModuleInfo(String header, String note, ArrayList codes, boolean present) {
        this.header = header;
        this.present = present;
        this.codes = codes;
        this.note = note;
    }
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ModuleInfo)) return false;
        ModuleInfo that = (ModuleInfo) o;
        // header and note are compared with equals directly and must be non-null; codes may be
        // null and is compared null-safely.
        if (!this.header.equals(that.header)) return false;
        if (this.present != that.present) return false;
        if (!Intrinsics.areEqual(this.codes, that.codes)) return false;
        if (!this.note.equals(that.note)) return false;
        return true;
    }

    @Override public int hashCode() {
        // Computes ((h(header) * 31 + h(present)) * 31 + h(codes)) * 31 + h(note). A null codes
        // list counts as 0, and Boolean.hashCode gives 1231 for true and 1237 for false.
        int result = this.header.hashCode() * 31;
        result = (result + Boolean.hashCode(this.present)) * 31;
        ArrayList codesH = this.codes;
        int codesHash = codesH == null ? 0 : codesH.hashCode();
        result = (result + codesHash) * 31;
        return this.note.hashCode() + result;
    }

    @Override public String toString() {
        StringBuilder builder = new StringBuilder();
        // Prints text such as Module(header=7E0, present=true, codes=[P0300], note=).
        StringBuilder headerBuilder = builder.append("Module(header=");
        headerBuilder.append(this.header).append(", ");
        StringBuilder presentBuilder = headerBuilder.append("present=").append(this.present).append(", ");
        StringBuilder codesBuilder = presentBuilder.append("codes=").append(this.codes).append(", ");
        StringBuilder noteBuilder = codesBuilder.append("note=").append(this.note);
        noteBuilder.append(')');

        return builder.toString();
    }
}
