package A1;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/**
 * Kotlin's FlatteningSequence: each element of {@link #a} goes through {@link #b}, and the
 * elements of the iterator that {@link #c} gives for the result follow in order.
 */
public final class j_2<T, R, E> implements l_2<E> {
    public final Sequence<T> a;
    public final Function1<? super T, ? extends R> b;
    public final Function1<? super R, ? extends Iterator<? extends E>> c;

    public j_2(Sequence<T> sequence, Function1 transformer, Function1 iterator) {
        this.a = sequence;
        this.b = transformer;
        this.c = iterator;
    }

    @Override
    public Iterator<E> iterator() {
        Sequence<R> transformed = SequencesKt.map(this.a, this.b);
        return SequencesKt.flatMap(transformed, (R element) -> SequencesKt.asSequence((Iterator<E>) this.c.invoke(element))).iterator();
    }
}
