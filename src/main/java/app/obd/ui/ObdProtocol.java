/*
 * Value type that wraps a protocol number; equality and hashing depend on that number alone.
 */
package app.obd.ui;

public final class ObdProtocol extends BaseState {
    public final int number;

    public ObdProtocol(int number) {
        this.number = number;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ObdProtocol)) {
            return false;
        }
        // Only number is compared, so any state held by BaseState plays no part in equality.
        return this.number == ((ObdProtocol) obj).number;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.number);
    }

    @Override
    public final String toString() {
        return "Protocol(number=" + this.number + ")";
    }
}
