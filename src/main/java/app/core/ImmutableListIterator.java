/*
 * Bidirectional read-only cursor over an ImmutableList: cursor marks the gap before the next
 * element, next reads at cursor and then advances, and previous steps back and then reads. Both
 * bounds are checked against the size captured at construction, not a fresh list.size().
 */
package app.core;

import app.checks.Bounds;
import app.iteration.BaseIterator;

import java.util.ListIterator;
import java.util.NoSuchElementException;

// Read-only list iterator; add and set are not supported.
public final class ImmutableListIterator extends BaseIterator implements ListIterator {
    public final int size;
    public final ImmutableList list;
    public int cursor;

    public ImmutableListIterator(ImmutableList list, int index) {
        super(1);

        int size = list.size();
        // An index equal to size is allowed and starts the cursor past the last element, where
        // only previous can succeed.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(Bounds.outOfRangeMessage(index, size, "index"));
        } else {
            this.size = size;
            this.cursor = index;
            this.list = list;
        }
    }

    @Override
    public final void add(Object o) {
        throw new UnsupportedOperationException();
    }

    public final Object itemAt(int index) {
        return this.list.get(index);
    }

    @Override
    public final boolean hasNext() {
        return this.cursor < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.cursor > 0;
    }

    @Override
    public final Object next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        }
        // Post-increment: from cursor 0 this returns element 0 and leaves cursor at 1, so a
        // following previous returns that same element.
        return this.itemAt(this.cursor++);
    }

    @Override
    public final int nextIndex() {
        return this.cursor;
    }

    @Override
    public final Object previous() {
        if (!this.hasPrevious()) {
            throw new NoSuchElementException();
        }
        return this.itemAt(--this.cursor);
    }

    @Override
    public final int previousIndex() {
        // At the start this is -1, as ListIterator requires.
        return this.cursor - 1;
    }

    @Override
    public final void set(Object o) {
        throw new UnsupportedOperationException();
    }
}
