/*
 * Holds a header, a unit name, a device id and two value lists, old and new, with equality, hash
 * and text built from all five fields. Lists compare by contents, so two requests with equal lists
 * in the same order are equal.
 */
package app.obd.ui;

import java.util.ArrayList;
import java.util.List;

import Formatter.TextFormatter;
import kotlin.jvm.internal.Intrinsics;

public final class WriteRequest {
    public final String header;
    public final String unitName;
    public final int deviceId;
    public final List oldValues;
    public final ArrayList newValues;

    /**
     * header, unitName and old are checked for null here; freshValues is not, yet equals and
     * hashCode call methods on newValues, so it must be non-null for them to work.
     */
    public WriteRequest(String header, String unitName, int did, List old, ArrayList freshValues) {
        Intrinsics.checkNotNullParameter(header, "header");
        Intrinsics.checkNotNullParameter(unitName, "unitName");
        Intrinsics.checkNotNullParameter(old, "old");
        this.header = header;
        this.unitName = unitName;
        this.deviceId = did;
        this.oldValues = old;
        this.newValues = freshValues;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WriteRequest)) {
            return false;
        }
        WriteRequest writeRequest = (WriteRequest) obj;
        String header = writeRequest.header;
        String header2 = this.header;
        if (!Intrinsics.areEqual(header2, header)) {
            return false;
        }
        String unitName = writeRequest.unitName;
        if (!Intrinsics.areEqual(this.unitName, unitName)) {
            return false;
        }
        int did = writeRequest.deviceId;
        if (deviceId != did) {
            return false;
        }
        List oldValues = writeRequest.oldValues;
        if (!Intrinsics.areEqual(this.oldValues, oldValues)) {
            return false;
        }
        ArrayList newValues = writeRequest.newValues;
        // ArrayList.equals accepts any List with equal elements in the same order.
        if (!this.newValues.equals(newValues)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.header.hashCode();
        // Starting from the header hash times 31, unitName and deviceId are folded in through
        // TextFormatter.combine and mix, each given 31, before the old and new list hashes are
        // added.
        int numCeilLog2 = TextFormatter.combine(hashCode * 31, 31, this.unitName);
        int numCeilLog22 = TextFormatter.mix(this.deviceId, numCeilLog2, 31);
        int hashCode2 = (this.oldValues.hashCode() + numCeilLog22) * 31;
        return this.newValues.hashCode() + hashCode2;
    }

    @Override
    public final String toString() {
        String str = this.header;
        String str2 = this.unitName;
        int i2 = this.deviceId;
        StringBuilder sb = new StringBuilder("WriteRequest(header=");
        sb.append(str);
        sb.append(", unitName=");
        sb.append(str2);
        // The device id prints under the label did=.
        sb.append(", did=");
        sb.append(i2);
        sb.append(", old=");
        sb.append(this.oldValues);
        sb.append(", new=");
        sb.append(this.newValues);
        sb.append(")");
        return sb.toString();
    }
}
