/*
 * Immutable value record for one change, keyed by did, index and length, holding an optional mask,
 * before and after numbers, and before and after byte lists; equality, hashing and toString all
 * cover the same eight fields.
 */
package app.obd.ui;

import app.util.HashUtils;

import java.util.List;
import java.util.Objects;

public final class Change {
    public final int did;
    public final int index;
    public final int length;
    public final Long mask;
    public final long before;
    public final long after;
    public final List<Integer> beforeBytes;
    public final List<Integer> afterBytes;

    public Change(int did, int index, int length, Long mask, long before, long after, List<Integer> beforeBytes, List<Integer> afterBytes) {
        this.did = did;
        this.index = index;
        this.length = length;
        this.mask = mask;
        this.before = before;
        this.after = after;
        this.beforeBytes = beforeBytes;
        this.afterBytes = afterBytes;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof Change)) {
                return false;
            }
            Change change = (Change) obj;
            // mask and both byte lists are compared with Objects.equals, so two nulls match; the
            // int and long fields compare by value.
            if (this.did != change.did || this.index != change.index || this.length != change.length || !Objects.equals(this.mask, change.mask) || this.before != change.before || this.after != change.after || !Objects.equals(this.beforeBytes, change.beforeBytes) || !Objects.equals(this.afterBytes, change.afterBytes)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Fields are folded in the same order that equals checks them, starting from did times 31,
        // so equal records give equal hashes.
        int combineInt = HashUtils.combineInt(this.index, Integer.hashCode(this.did) * 31, 31);
        int combineInt2 = HashUtils.combineInt(this.length, combineInt, 31);
        Long l = this.mask;
        // A null mask adds 0 before the running total is multiplied by 31.
        int withMask = (combineInt2 + (l == null ? 0 : l.hashCode())) * 31;
        int combineLong = HashUtils.combineLong(this.before, withMask, 31);
        int combineLong2 = HashUtils.combineLong(this.after, combineLong, 31);
        return (this.beforeBytes.hashCode() + combineLong2) * 31 + this.afterBytes.hashCode();
    }

    @Override
    public String toString() {
        // index is printed under the label byte.
        return "Change(did=" + this.did + ", byte=" + this.index + ", length=" + this.length + ", mask=" + this.mask + ", before=" + this.before + ", after=" + this.after + ", beforeBytes=" + this.beforeBytes + ", afterBytes=" + this.afterBytes + ')';
    }
}
