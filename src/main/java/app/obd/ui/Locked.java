/*
 * Holds an end time in milliseconds as a value type: two instances are equal exactly when untilMs
 * matches, hashCode follows that one field, and toString prints it as Locked(untilMs=...).
 */
package app.obd.ui;

public final class Locked extends PlaceholderBase {
    public final long untilMs;

    public Locked(long untilMs) {
        this.untilMs = untilMs;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Locked)) {
            return false;
        }
        Locked locked = (Locked) other;
        if (this.untilMs == locked.untilMs) {
            return true;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int hash = Long.hashCode(this.untilMs);
        return hash;
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("Locked(untilMs=");
        sb.append(this.untilMs);
        sb.append(")");
        return sb.toString();
    }
}
