/*
 * Holds the outcome of one TP 2.0 module read with value semantics: equals, hashCode and toString
 * cover all four fields. group and error may be null and are compared null-safely. lines is
 * compared through its own equals.
 */
package app.obd.ui;

import app.text.TextFormatter;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/** Result of a TP 2.0 module read: module, optional group, result lines and error. */
public final class Tp20Result extends BaseState {
    public final int module;
    public final Integer group;
    public final Object lines;
    public final String error;

    public Tp20Result(int module, Integer group, List lines, String error) {
        this.module = module;
        this.group = group;
        this.lines = lines;
        this.error = error;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Tp20Result)) {
            return false;
        }
        Tp20Result other = (Tp20Result) o;
        int otherModule = other.module;
        // Fields are checked in declaration order, and the first difference returns false.
        if (this.module != otherModule) {
            return false;
        }
        if (!Intrinsics.areEqual(this.group, other.group)) {
            return false;
        }
        if (!this.lines.equals(other.lines)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.error, other.error)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are combined in declaration order with a multiplier of 31; a null group or error
        // contributes 0, so results that are equal by equals share a hash.
        int hash = Integer.hashCode(this.module) * 31;
        Integer g = this.group;
        int hash1 = (hash + (g == null ? 0 : g.hashCode())) * 31;
        int hash2 = (this.lines.hashCode() + hash1) * 31;
        String e = this.error;
        return hash2 + (e != null ? e.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Tp20Result(module=");
        sb.append(this.module);
        sb.append(", group=");
        sb.append(this.group);
        sb.append(", lines=");
        sb.append(this.lines);
        sb.append(", error=");
        return TextFormatter.appendAndBuild(sb, this.error, ")");
    }
}
