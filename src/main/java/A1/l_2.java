package A1;

import kotlin.sequences.Sequence;

/** Kotlin's Sequence: a lazily produced series of elements. */
public interface l_2<T> extends Sequence<T> {
}
