/*
 * Value type holding a size, a hash string, a date string and a list of parts, compared, hashed
 * and printed over all four fields.
 */
package app.obd.ui;

import java.util.ArrayList;

import util.TextFormatter;

public final class MapManifest {
    public final long size;
    public final String sha256;
    public final String date;
    /**
     * Compared with ArrayList.equals, so two manifests match only if their parts are equal element
     * by element, in the same order.
     */
    public final ArrayList parts;

    public MapManifest(long size, String sha256, String date, ArrayList parts) {
        this.size = size;
        this.sha256 = sha256;
        this.date = date;
        this.parts = parts;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MapManifest)) {
            return false;
        }
        MapManifest mapManifest = (MapManifest) other;
        // equals calls equals directly on this object's sha256, date and parts, so these fields
        // must be non-null when manifests are compared.
        if (this.size != mapManifest.size || !this.sha256.equals(mapManifest.sha256) || !this.date.equals(mapManifest.date) || !this.parts.equals(mapManifest.parts)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the same four fields as equals, so equal manifests hash alike.
        return this.parts.hashCode() + TextFormatter.combineHash(TextFormatter.combineHash(Long.hashCode(this.size) * 31, 31, this.sha256), 31, this.date);
    }

    @Override
    public final String toString() {
        return "MapManifest(size=" + this.size + ", sha256=" + this.sha256 + ", date=" + this.date + ", parts=" + this.parts + ")";
    }
}
