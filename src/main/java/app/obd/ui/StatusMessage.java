/*
 * Holds a status text as a BaseState value, with equality and hashing based on the text alone. Two
 * StatusMessage objects with the same text are equal and share a hash, and toString renders them
 * as Status(text=...).
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;
import util.TextFormatter;

public final class StatusMessage extends BaseState {

    public final String text;

    public StatusMessage(String text) {
        super();
        this.text = text;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StatusMessage)) {
            return false;
        }
        StatusMessage statusMessage = (StatusMessage) obj;
        if (!Intrinsics.areEqual(this.text, statusMessage.text)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // text must not be null, because its hashCode is called directly.
        return this.text.hashCode();
    }

    @Override
    public final String toString() {
        return TextFormatter.appendAndBuild(new StringBuilder("Status(text="), this.text, ")");
    }
}
