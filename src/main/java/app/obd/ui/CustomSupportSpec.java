/*
 * Immutable value holding a key, a list of pids, a supported flag and a reason. Its equality,
 * hashing and text form are all built from those four fields, and it adds no other behaviour to
 * BaseState.
 */
package app.obd.ui;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class CustomSupportSpec extends BaseState {

    public final String key;

    public final ArrayList pids;

    public final boolean supported;

    public final String reason;

    /**
     * Parameter order differs from field order: reason comes second and supported comes last.
     */
    public CustomSupportSpec(String key, String reason, ArrayList pids, boolean supported) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
        this.pids = pids;
        this.supported = supported;
        this.reason = reason;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CustomSupportSpec)) {
            return false;
        }
        CustomSupportSpec customSupportSpec = (CustomSupportSpec) obj;
        // key is compared with a null-tolerant check, and the other three fields by their own
        // equality.
        return Intrinsics.areEqual(this.key, customSupportSpec.key) && this.pids.equals(customSupportSpec.pids) && this.supported == customSupportSpec.supported && this.reason.equals(customSupportSpec.reason);
    }

    public final int hashCode() {
        return this.reason.hashCode() + J.b_2.d((this.pids.hashCode() + (this.key.hashCode() * 31)) * 31, this.supported, 31);
    }

    public final String toString() {
        // The printed label is CustomSupport rather than the class name.
        StringBuilder sb = new StringBuilder("CustomSupport(key=");
        sb.append(this.key);
        sb.append(", pids=");
        sb.append(this.pids);
        sb.append(", supported=");
        sb.append(this.supported);
        sb.append(", reason=");
        return J.b_2.s(sb, this.reason, ")");
    }
}
