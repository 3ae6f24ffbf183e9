package A1;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/** Kotlin's TransformingSequence: {@link #b} applied to each element of {@link #a}. */
public final class w_2<T, R> implements l_2<R> {
    public final Sequence<T> a;
    public final Function1<? super T, ? extends R> b;

    public w_2(Sequence<T> sequence, Function1 transformer) {
        this.a = sequence;
        this.b = transformer;
    }

    @Override
    public Iterator<R> iterator() {
        return (Iterator<R>) SequencesKt.map(this.a, this.b).iterator();
    }
}
