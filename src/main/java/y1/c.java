package y1;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Kotlin's IntProgressionIterator under the build's short name: walks first, first + step, ... up
 * to last (which the progression has already made reachable). Field c is hasNext, a() is nextInt().
 */
public final class c implements Iterator<Integer> {
    private final int step;
    private final int finalElement;
    public boolean c;
    private int next;

    public c(int first, int last, int step) {
        this.step = step;
        this.finalElement = last;
        this.c = step > 0 ? first <= last : first >= last;
        this.next = this.c ? first : last;
    }

    /** nextInt(). */
    public int a() {
        int value = this.next;
        if (value == this.finalElement) {
            if (!this.c) {
                throw new NoSuchElementException();
            }
            this.c = false;
        } else {
            this.next += this.step;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return this.c;
    }

    @Override
    public Integer next() {
        return a();
    }
}
