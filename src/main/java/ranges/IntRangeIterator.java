package ranges;

/**
 * The iterator that every range of this package hands out: it is also an IndexIterator,
 * IntSpanIterator and NumberProgressionIterator, so each caller's cast holds. nextValue is nextInt.
 */
public final class IntRangeIterator extends IndexIterator {
    public IntRangeIterator(int first, int last, int step) {
        super(first, last, step);
    }

    public int nextValue() {
        return nextInt();
    }
}
