package app.ranges;

import ranges.NumberProgressionIterator;

/**
 * Kotlin's IntProgressionIterator under this package's name: the walk of NumberProgressionIterator.
 * Field hasNext tells whether nextInt has a value left.
 */
public class ProgressionIterator extends NumberProgressionIterator {
    public ProgressionIterator(int first, int last, int step) {
        super(first, last, step);
    }
}
