/*
 * A value object recording, for one header and command pair, how many requests were answered out
 * of how many were asked. Its equality, hash and text cover all four fields.
 */
package app.obd.ui;

import java.util.Objects;

public final class UnreliableMessage extends ConstantBase {
    public final int answered;
    public final int asked;
    public final String command;
    public final String header;

    /**
     * The parameter order puts the two counts before header and command, which differs from the
     * field order, so callers must pass the counts first.
     */
    public UnreliableMessage(int answered, int asked, String header, String command) {
        this.header = header;
        this.command = command;
        this.answered = answered;
        this.asked = asked;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof UnreliableMessage) && Objects.equals(this.header, ((UnreliableMessage) obj).header) && Objects.equals(this.command, ((UnreliableMessage) obj).command) && this.answered == ((UnreliableMessage) obj).answered && this.asked == ((UnreliableMessage) obj).asked;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.asked) + ((this.header.hashCode() * 31 + this.command.hashCode()) * 31 + Integer.hashCode(this.answered)) * 31;
    }

    @Override
    public final String toString() {
        return "Unreliable(header=" + this.header + ", command=" + this.command + ", answered=" + this.answered + ", asked=" + this.asked + ")";
    }
}
