/*
 * Immutable wrapper around a camera list; equality and hash depend only on the list contents.
 */
package app.obd.ui;

import java.util.List;

/** Radar camera list snapshot. */
public final class RadarDataset {
    public final List cameras;


    public RadarDataset(List cameras) {
        this.cameras = cameras;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RadarDataset)) return false;
        RadarDataset other = (RadarDataset) o;
        if (!this.cameras.equals(other.cameras)) return false;
        return true;
    }


    @Override
    public int hashCode() {
        int h = this.cameras.hashCode();
        // Long.hashCode(0) is 0, so the hash is always 31 times the list's hash. cameras must be
        // non-null, because equals and hashCode dereference it.
        return h * 31 + Long.hashCode(0);
    }


    @Override
    public String toString() {
        return "RadarDataset(cameras=" + cameras + ", sourceAt="
            + 0L + ")";
    }
}
