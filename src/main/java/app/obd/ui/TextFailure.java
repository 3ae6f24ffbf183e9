/*
 * A BaseState failure that carries a non-null message and is compared by that text alone. Equal
 * texts give equal objects and equal hash codes, and toString reads "Failure(text=...)".
 */
package app.obd.ui;

import formatter.TextFormatter;
import kotlin.jvm.internal.Intrinsics;

/** A failure carrying a text message. */
public final class TextFailure extends BaseState {
    public final String text;

    public TextFailure(String str) {
        // A null text fails here at construction. That is why hashCode can call text.hashCode()
        // without a null check.
        Intrinsics.checkNotNullParameter(str, "text");
        this.text = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TextFailure)) {
            return false;
        }
        TextFailure textFailure = (TextFailure) obj;
        if (!Intrinsics.areEqual(this.text, textFailure.text)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.text.hashCode();
    }

    public final String toString() {
        return TextFormatter.appendTo(new StringBuilder("Failure(text="), this.text, ")");
    }
}
