package j1;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.NoSuchElementException;

/**
 * Kotlin's ArrayDeque: a ring buffer of {@link #c} elements in {@link #b}, the first at {@link #a}.
 */
public final class h_2<E> extends AbstractList<E> {
    /** index of the first element */
    public int a;
    /** the ring buffer */
    public Object[] b = new Object[0];
    /** the number of elements */
    public int c;

    public h_2() {
    }

    /** size */
    public int b() {
        return this.c;
    }

    @Override
    public int size() {
        return this.c;
    }

    @Override
    public boolean isEmpty() {
        return this.c == 0;
    }

    @Override
    public E get(int index) {
        if (index < 0 || index >= this.c) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + this.c);
        }
        return (E) this.b[(this.a + index) % this.b.length];
    }

    /** first() */
    public E f() {
        if (this.c == 0) {
            throw new NoSuchElementException("ArrayDeque is empty.");
        }
        return (E) this.b[this.a];
    }

    public void addLast(E element) {
        if (this.c == this.b.length) {
            Object[] grown = new Object[Math.max(10, this.b.length + (this.b.length >> 1))];
            for (int i = 0; i < this.c; i++) {
                grown[i] = this.b[(this.a + i) % this.b.length];
            }
            this.b = grown;
            this.a = 0;
        }
        this.b[(this.a + this.c) % this.b.length] = element;
        this.c++;
        this.modCount++;
    }

    @Override
    public boolean add(E element) {
        addLast(element);
        return true;
    }

    public E removeFirst() {
        E first = f();
        this.b[this.a] = null;
        this.a = (this.a + 1) % this.b.length;
        this.c--;
        this.modCount++;
        return first;
    }

    @Override
    public void clear() {
        Arrays.fill(this.b, null);
        this.a = 0;
        this.c = 0;
        this.modCount++;
    }
}
