package A1;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/** Kotlin's FilteringSequence: the elements of {@link #a} whose predicate result equals {@link #b}. */
public final class i_2<T> implements l_2<T> {
    public final Sequence<T> a;
    public final boolean b;
    public final Function1<? super T, Boolean> c;

    public i_2(Sequence<T> sequence, boolean sendWhen, Function1 predicate) {
        this.a = sequence;
        this.b = sendWhen;
        this.c = predicate;
    }

    @Override
    public Iterator<T> iterator() {
        return (this.b ? SequencesKt.filter(this.a, this.c) : SequencesKt.filterNot(this.a, this.c)).iterator();
    }
}
