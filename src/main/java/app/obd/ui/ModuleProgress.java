/*
 * BaseState value reporting progress through a run of modules: the current module, its index, the
 * total and whether the run is done. Equality and hashing use all four fields, and module may be
 * null.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;

public final class ModuleProgress extends BaseState {

    public final ModuleInfo module;

    public final int index;

    public final int total;

    public final boolean done;

    public ModuleProgress(ModuleInfo module, int index, int total, boolean done) {
        this.module = module;
        this.index = index;
        this.total = total;
        this.done = done;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ModuleProgress)) return false;
        ModuleProgress y = (ModuleProgress) other;
        return Intrinsics.areEqual(this.module, y.module) && this.index == y.index && this.total == y.total && this.done == y.done;
    }

    public int hashCode() {
        ModuleInfo module = this.module;
        // A null module hashes to 0, consistent with areEqual in equals, which treats two null
        // modules as equal.
        int result = (module == null ? 0 : module.hashCode());
        result = result * 31 + Integer.hashCode(this.index);
        result = result * 31 + Integer.hashCode(this.total);
        return result * 31 + Boolean.hashCode(this.done);
    }

    public String toString() {
        // %s prints the int and boolean fields through their boxed toString, so index 2 of 5 gives
        // index=2, total=5.
        return String.format("Module(module=%s, index=%s, total=%s, done=%s)", this.module, this.index, this.total, this.done);
    }
}
