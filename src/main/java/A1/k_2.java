package A1;

import java.util.Iterator;

import kotlin.sequences.Sequence;

/** Kotlin's GeneratorSequence iterator (over Regex.findAll matches): the elements of the given sequence. */
public final class k_2<T> implements Iterator<T> {
    private final Iterator<T> iterator;

    public k_2(Sequence<T> sequence) {
        this.iterator = sequence.iterator();
    }

    @Override
    public boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public T next() {
        return this.iterator.next();
    }
}
