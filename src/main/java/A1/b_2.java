package A1;

import java.util.Iterator;

import kotlin.sequences.Sequence;

/** The iterator of a walk (a Kotlin Sequence or an Iterable, such as FileTreeWalk). */
public final class b_2<T> implements Iterator<T> {
    private final Iterator<T> iterator;

    public b_2(Object walk) {
        this.iterator = walk instanceof Sequence ? ((Sequence<T>) walk).iterator() : ((Iterable<T>) walk).iterator();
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
