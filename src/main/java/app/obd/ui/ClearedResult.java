/*
 * Immutable result that holds a success flag and a message and compares by value on both fields.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;

public final class ClearedResult extends BaseState {
    public final String message;
    public final boolean success;

    public ClearedResult(String message, boolean success) {
        this.success = success;
        this.message = message;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClearedResult)) {
            return false;
        }
        ClearedResult clearedResult = (ClearedResult) obj;
        return this.success == clearedResult.success && Intrinsics.areEqual(this.message, clearedResult.message);
    }

    @Override
    public final int hashCode() {
        // message must not be null here because its hashCode() is called directly; success adds
        // Boolean.hashCode (1231 for true, 1237 for false) times 31.
        return this.message.hashCode() + (Boolean.hashCode(this.success) * 31);
    }

    @Override
    public final String toString() {
        return "Cleared(success=" + this.success + ", message=" + this.message + ")";
    }
}
