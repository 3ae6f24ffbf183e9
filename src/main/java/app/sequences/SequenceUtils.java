package app.sequences;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/** Kotlin's Sequence.joinToString under the name its callers use. */
public final class SequenceUtils {
    private SequenceUtils() {
    }

    /** joinToString(sequence, separator) */
    public static String join(Sequence<?> sequence, CharSequence separator) {
        return SequencesKt.joinToString(sequence, separator, "", "", -1, "...", null);
    }
}
