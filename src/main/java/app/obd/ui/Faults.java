/*
 * Immutable value that holds a map of fault codes, a message, an integer mode and two flags, and
 * can be passed as a BaseState event. Equality, hashing and toString all use the five fields, so
 * instances with equal maps, messages, modes and flags compare equal.
 */
package app.obd.ui;

import java.util.LinkedHashMap;
import java.util.Map;

import Formatter.HashUtils;
import kotlin.jvm.internal.Intrinsics;

public final class Faults extends BaseState {
    public final String message;
    public final Object codes;
    public final int mode;
    public final boolean valid;
    public final boolean supported;

    public Faults(Map codes, String message, int mode, boolean valid, boolean supported) {
        this.codes = codes;
        this.message = message;
        this.mode = mode;
        this.valid = valid;
        this.supported = supported;
    }

    /**
     * Shorter form that sets supported to true.
     */
    public Faults(LinkedHashMap map, String str, int i, boolean z) {
        this(map, str, i, z, true);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Faults)) return false;
        Faults fVar = (Faults) other;
        // Intrinsics.areEqual treats two nulls as equal, so a null message matches another null
        // message.
        if (!Intrinsics.areEqual(codes, fVar.codes)) return false;
        if (!Intrinsics.areEqual(message, fVar.message)) return false;
        if (!(mode == fVar.mode)) return false;
        if (!(valid == fVar.valid)) return false;
        return supported == fVar.supported;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(supported) + HashUtils.combineBoolean(HashUtils.combineInt(mode, HashUtils.combine(codes.hashCode() * 31, 31, message), 31), valid, 31);
    }

    @Override
    public final String toString() {
        return "Faults(codes=" + codes + ", message=" + message + ", mode=" + mode + ", valid=" + valid + ", supported=" + supported + ")";
    }
}
