package app.obd.ui;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Value holder. Equality and hash cover all four fields, so requests with the same header, dids,
 * learn and timeoutMs are interchangeable as map or set keys.
 */
public final class CodingRequest {

    public final String header;
    public final List dids;
    public final int learn;
    public final long timeoutMs;

    public CodingRequest(String header, List dids, int learn, long timeoutMs) {
        Intrinsics.checkNotNullParameter(header, "header");
        this.header = header;
        this.dids = dids;
        this.learn = learn;
        this.timeoutMs = timeoutMs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CodingRequest)) {
            return false;
        }
        CodingRequest that = (CodingRequest) other;
        if (!Intrinsics.areEqual(this.header, that.header)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dids, that.dids)) {
            return false;
        }
        if (this.learn != that.learn) {
            return false;
        }
        return this.timeoutMs == that.timeoutMs;
    }

    @Override
    public final int hashCode() {
        // The hash uses the fields in the same order as equals. dids is compared by its own
        // equals, so for a list, element order counts.
        int result = this.header.hashCode() * 31;
        result = (result + this.dids.hashCode()) * 31;
        result = J.b_2.b(this.learn, result, 31);
        return result + Long.hashCode(this.timeoutMs);
    }

    @Override
    public final String toString() {
        return "CodingRequest(header=" + this.header + ", dids=" + this.dids + ", learn=" + this.learn + ", timeoutMs=" + this.timeoutMs + ")";
    }
}
