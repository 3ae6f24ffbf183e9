package k1;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.RandomAccess;

/** Kotlin's ListBuilder (buildList): a list that takes elements until {@link #build()} makes it read-only. */
public final class c<E> extends AbstractList<E> implements RandomAccess {
    private final ArrayList<E> elements = new ArrayList<>();
    private boolean readOnly;

    /** Makes this list read-only and returns it. */
    public c<E> build() {
        this.readOnly = true;
        return this;
    }

    private void checkWritable() {
        if (this.readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public E get(int index) {
        return this.elements.get(index);
    }

    @Override
    public int size() {
        return this.elements.size();
    }

    @Override
    public void add(int index, E element) {
        checkWritable();
        this.elements.add(index, element);
        this.modCount++;
    }

    @Override
    public E set(int index, E element) {
        checkWritable();
        return this.elements.set(index, element);
    }

    @Override
    public E remove(int index) {
        checkWritable();
        this.modCount++;
        return this.elements.remove(index);
    }
}
