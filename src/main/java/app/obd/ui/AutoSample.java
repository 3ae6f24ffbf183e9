package app.obd.ui;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * Value pair of bytes and refs. Equality and hash use both, so samples with equal lists and equal
 * maps are equal.
 */
public final class AutoSample {

    public final List bytes;
    public final Map refs;

    public AutoSample(List bytes, Map refs) {
        Intrinsics.checkNotNullParameter(bytes, "bytes");
        this.bytes = bytes;
        this.refs = refs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AutoSample)) {
            return false;
        }
        AutoSample that = (AutoSample) other;
        if (!Intrinsics.areEqual(this.bytes, that.bytes)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.refs, that.refs)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash follows the same fields as equals, keeping equal samples in the same hash
        // bucket.
        int result = this.bytes.hashCode() * 31;
        return result + this.refs.hashCode();
    }

    @Override
    public final String toString() {
        return "AutoSample(bytes=" + this.bytes + ", refs=" + this.refs + ")";
    }
}
