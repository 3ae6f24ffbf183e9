package app.sequences;

import java.util.Iterator;

import kotlin.sequences.Sequence;
import kotlin.text.StringsKt;

/** Kotlin's lineSequence(): the lines of a text, split at CRLF, LF or CR. */
public final class LineSequence implements Sequence<String> {
    private final CharSequence text;

    public LineSequence(CharSequence text) {
        this.text = text;
    }

    @Override
    public Iterator<String> iterator() {
        return StringsKt.lineSequence(this.text).iterator();
    }
}
