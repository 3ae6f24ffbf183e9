package A1;

import java.util.Iterator;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/** Kotlin's TakeSequence as its caller builds it: the first two elements of {@link #a}. */
public final class u_2<T> implements l_2<T> {
    public final Sequence<T> a;

    public u_2(Sequence<T> sequence) {
        this.a = sequence;
    }

    @Override
    public Iterator<T> iterator() {
        return SequencesKt.take(this.a, 2).iterator();
    }
}
