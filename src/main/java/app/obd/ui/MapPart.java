/*
 * Value record for one file piece: its name, a size and a sha256 string. equals compares all three
 * fields. hashCode dereferences file and sha256, so both must be non-null before hashing.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;
import util.TextFormatter;

public final class MapPart {
    public final String file;
    public final long size;
    public final String sha256;

    /**
     * Note that the constructor takes size first, unlike the field order; a swapped call still
     * compiles only if the types match, so check argument order at call sites.
     */
    public MapPart(long size, String file, String sha256) {
        this.file = file;
        this.size = size;
        this.sha256 = sha256;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MapPart)) {
            return false;
        }
        MapPart mapPart = (MapPart) obj;
        return Intrinsics.areEqual(this.file, mapPart.file) && this.size == mapPart.size && Intrinsics.areEqual(this.sha256, mapPart.sha256);
    }

    @Override
    public final int hashCode() {
        // sha256's hash is added to the combined file-and-size value, so all three fields feed the
        // result.
        return this.sha256.hashCode() + TextFormatter.mixLong(this.size, this.file.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        return "MapPart(file=" + this.file + ", size=" + this.size + ", sha256=" + this.sha256 + ")";
    }
}
