package sequences;

import java.util.Iterator;
import java.util.List;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/** Kotlin's sequence functions (SequencesKt) under the names their callers use. */
public final class LineSplitter {
    private LineSplitter() {
    }

    /** asSequence(iterator): a sequence that can be iterated only once. */
    public static <T> Sequence<T> asSequence(Iterator<T> iterator) {
        return SequencesKt.asSequence(iterator);
    }

    /** toList(sequence) */
    public static <T> List<T> toList(Sequence<T> sequence) {
        return SequencesKt.toList(sequence);
    }
}
