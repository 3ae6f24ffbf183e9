package app.ranges;

/** The iterator of the ranges in this package (the same walk as ProgressionIterator). */
public final class IntRangeIterator extends ProgressionIterator {
    public IntRangeIterator(int first, int last, int step) {
        super(first, last, step);
    }
}
