package app.ranges;

/**
 * Kotlin's IntProgression: first, last (moved back to the last element the step reaches) and
 * step. Its iterator is an IntRangeIterator, which is also a ProgressionIterator.
 */
public class Progression implements Iterable<Integer> {
    public final int first;
    public final int last;
    public final int step;

    public Progression(int start, int endInclusive, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        if (step == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        }
        this.first = start;
        this.last = kotlin.internal.ProgressionUtilKt.getProgressionLastElement(start, endInclusive, step);
        this.step = step;
    }

    public boolean isEmpty() {
        return this.step > 0 ? this.first > this.last : this.first < this.last;
    }

    /** contains: false for null or a value the step skips. */
    public boolean contains(Integer value) {
        if (value == null || isEmpty()) {
            return false;
        }
        int v = value;
        boolean inside = this.step > 0 ? this.first <= v && v <= this.last : this.last <= v && v <= this.first;
        return inside && ((long) v - this.first) % this.step == 0;
    }

    @Override
    public IntRangeIterator iterator() {
        return new IntRangeIterator(this.first, this.last, this.step);
    }

    @Override
    public String toString() {
        return this.step > 0 ? this.first + ".." + this.last + " step " + this.step : this.first + " downTo " + this.last + " step " + -this.step;
    }
}
