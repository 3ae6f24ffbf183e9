/*
 * Value record that groups three lists named changes, tooLong and missing, compared and hashed as
 * a whole.
 */
package app.obd.ui;

import java.util.ArrayList;

public final class Diff {
    public final ArrayList changes;
    public final ArrayList tooLong;
    public final ArrayList missing;

    public Diff(ArrayList changes, ArrayList tooLong, ArrayList missing) {
        this.changes = changes;
        this.tooLong = tooLong;
        this.missing = missing;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof Diff)) {
                return false;
            }
            Diff diff = (Diff) obj;
            // Each list's own equals is called directly, so all three lists must be non-null, and
            // element order inside each list counts, as with ArrayList equality.
            if (!this.changes.equals(diff.changes) || !this.tooLong.equals(diff.tooLong) || !this.missing.equals(diff.missing)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the three list hashes as ((changes*31)+tooLong)*31+missing.
        return (((this.changes.hashCode() * 31) + this.tooLong.hashCode()) * 31) + this.missing.hashCode();
    }

    @Override
    public String toString() {
        return "Diff(changes=" + this.changes + ", tooLong=" + this.tooLong + ", missing=" + this.missing + ')';
    }
}
