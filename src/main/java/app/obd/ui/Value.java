/*
 * Value record pairing an int type with a text string, equal when both match.
 */
package app.obd.ui;

import java.util.Objects;

public final class Value {
    public final int type;
    public final String text;
    public Value(int type, String text) {
        this.type = type;
        this.text = text;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof Value)) {
                return false;
            }
            Value value = (Value) obj;
            // text is compared through Objects.equals, so two null texts are equal.
            if (this.type != value.type || !Objects.equals(this.text, value.text)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes as type*31 plus the text hash, so text must be non-null here.
        return (Integer.hashCode(this.type) * 31) + this.text.hashCode();
    }

    @Override
    public String toString() {
        return "Value(type=" + this.type + ", text=" + this.text + ')';
    }
}
