package sequences;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

/**
 * Kotlin's FlatteningSequence (flatMap): each element goes through the transformer, and the
 * elements of the iterator that the iterator function gives for the result follow in order.
 */
public final class MappedSequence<T, R, E> implements Sequence<E> {
    private final A1.j_2<T, R, E> flattened;

    public MappedSequence(Sequence<T> sequence, Function1 transformer, Function1 iterator) {
        this.flattened = new A1.j_2<>(sequence, transformer, iterator);
    }

    @Override
    public Iterator<E> iterator() {
        return this.flattened.iterator();
    }
}
