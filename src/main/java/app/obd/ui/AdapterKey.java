/*
 * Immutable key pairing an adapter kind, a name and a slow flag; equals compares all three fields
 * and hashCode is built from the same three.
 */
package app.obd.ui;

import formatter.TextFormatter;
import kotlin.jvm.internal.Intrinsics;

public final class AdapterKey extends BaseState {

    public final AdapterKind kind;

    public final String name;

    public final boolean slow;

    /**
     * Two-argument form; slow defaults to false.
     */
    public AdapterKey(AdapterKind kind, String key) {
        this(kind, key, false);
    }

    public AdapterKey(AdapterKind kind, String key, boolean slow) {
        this.kind = kind;
        this.name = key;
        this.slow = slow;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdapterKey)) {
            return false;
        }
        AdapterKey adapterKey = (AdapterKey) obj;
        return this.kind == adapterKey.kind && Intrinsics.areEqual(this.name, adapterKey.name) && this.slow == adapterKey.slow;
    }

    /**
     * Mixes kind, name and slow in that order; kind must be non-null here, whereas equals
     * tolerates a null name through Intrinsics.areEqual.
     */
    @Override
    public int hashCode() {
        int key = this.kind.hashCode() * 31;
        return Boolean.hashCode(this.slow) + TextFormatter.combineHash(key, 31, this.name);
    }

    @Override
    public String toString() {
        return "Adapter(kind=" + this.kind + ", name=" + this.name + ", slow=" + this.slow + ")";
    }
}
