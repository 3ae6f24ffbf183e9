package A1;

import java.util.Iterator;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/** Kotlin's DropSequence: the elements of {@link #b} after the first {@link #a}. */
public final class c<T> implements f_2<T> {
    public final int a;
    public final Sequence<T> b;

    public c(int count, Sequence<T> sequence) {
        if (count < 0) {
            throw new IllegalArgumentException("count must be non-negative, but was " + count + '.');
        }
        this.a = count;
        this.b = sequence;
    }

    @Override
    public Iterator<T> iterator() {
        return SequencesKt.drop(this.b, this.a).iterator();
    }

    @Override
    public l_2<T> b() {
        return new u_2<>(this);
    }
}
