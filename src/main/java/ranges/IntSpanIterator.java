package ranges;

/** The same walk as NumberProgressionIterator (hasNext, nextInt). */
public class IntSpanIterator extends NumberProgressionIterator {
    public IntSpanIterator(int first, int last, int step) {
        super(first, last, step);
    }
}
