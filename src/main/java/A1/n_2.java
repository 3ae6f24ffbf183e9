package A1;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/** Kotlin's sequence functions (SequencesKt) under short names. */
public final class n_2 {
    private n_2() {
    }

    /** asSequence(iterator): a sequence that can be iterated only once. */
    public static <T> l_2<T> a(Iterator<T> iterator) {
        Sequence<T> sequence = SequencesKt.asSequence(iterator);
        return sequence::iterator;
    }

    /** mapNotNull(sequence, transform) */
    public static <T, R> i_2<R> d(Sequence<T> sequence, Function1 transform) {
        return new i_2<R>(new w_2<T, R>(sequence, transform), false, (Function1<Object, Boolean>) value -> value == null);
    }

    /** sequenceOf(vararg elements) */
    @SafeVarargs
    public static <T> l_2<T> e(T... elements) {
        List<T> list = Arrays.asList(elements);
        return list::iterator;
    }
}
