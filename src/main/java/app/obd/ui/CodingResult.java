package app.obd.ui;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * Value holder whose equality covers all six fields, so two results with the same content compare
 * equal.
 */
public final class CodingResult extends BaseState {
    public final String error;
    public final String header;
    public final Object items;
    public final int learn;
    public final String systemName;
    public final String vin;

    /**
     * hashCode dereferences header and items, so both must be non-null; error, systemName and vin
     * may be null.
     */
    public CodingResult(String header, List items, String error, String systemName, String vin, int learn) {
        super();
        Intrinsics.checkNotNullParameter(header, "header");
        this.header = header;
        this.items = items;
        this.error = error;
        this.systemName = systemName;
        this.vin = vin;
        this.learn = learn;
    }

    // Bit 0x20 in defaults leaves learn at 0; items start empty.
    public CodingResult(int learn, int defaults, String header, String error) {
        // systemName and vin start null. For example, defaults 0x21 gives learn 0, while defaults
        // 0x01 keeps the learn argument.
        this(header, j1.r.a, error, null, null, (defaults & 32) != 0 ? 0 : learn);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CodingResult)) {
            return false;
        }
        CodingResult codingResult = (CodingResult) obj;
        if (!Intrinsics.areEqual(this.header, codingResult.header) || !Intrinsics.areEqual(this.items, codingResult.items) || !Intrinsics.areEqual(this.error, codingResult.error) || !Intrinsics.areEqual(this.systemName, codingResult.systemName) || !Intrinsics.areEqual(this.vin, codingResult.vin) || this.learn != codingResult.learn) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Fields are folded in equals order with multiplier 31, and a null string adds 0.
        int hashCode = this.header.hashCode() * 31;
        Object items = this.items;
        int hashCode2 = (hashCode + items.hashCode()) * 31;
        String error = this.error;
        int i = 0;
        int hashCode3 = (hashCode2 + (error == null ? 0 : error.hashCode())) * 31;
        String systemName = this.systemName;
        int hashCode4 = (hashCode3 + (systemName == null ? 0 : systemName.hashCode())) * 31;
        String vin = this.vin;
        if (vin != null) {
            i = vin.hashCode();
        }
        // learn is added after the last multiply, so changing field order changes every hash.
        return Integer.hashCode(this.learn) + ((hashCode4 + i) * 31);
    }

    @Override
    public String toString() {
        String header = this.header;
        Object items = this.items;
        String error = this.error;
        String systemName = this.systemName;
        String vin = this.vin;
        int learn = this.learn;
        StringBuilder sb = new StringBuilder("CodingResult(header=");
        sb.append(header);
        sb.append(", items=");
        sb.append(items);
        sb.append(", error=");
        sb.append(error);
        sb.append(", systemName=");
        sb.append(systemName);
        sb.append(", vin=");
        sb.append(vin);
        sb.append(", learn=");
        sb.append(learn);
        sb.append(")");
        return sb.toString();
    }
}
