package app.sequences;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/** Kotlin's Sequence.count under the name its callers use. */
public final class LineSplitter {
    private LineSplitter() {
    }

    /** count(sequence) */
    public static int count(Sequence<?> sequence) {
        return SequencesKt.count(sequence);
    }
}
