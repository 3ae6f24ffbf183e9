package app.obd.ui;

/**
 * The side of the last warning and the time its sound was played.
 */
public final class State {

    public int side;
    public long soundedAt;

    @Override
    public final String toString() {
        return "State(side=" + this.side + ", soundedAt=" + this.soundedAt + ')';
    }

    /**
     * Hashes the mutable fields. Changing side or soundedAt while the object is in a hash set or
     * map key breaks lookup.
     */
    @Override
    public final int hashCode() {
        return Long.hashCode(this.soundedAt) + (Integer.hashCode(this.side) * 31);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof State) && this.side == ((State) other).side && this.soundedAt == ((State) other).soundedAt;
    }
}
