package ranges;

/** The same walk, where hasMore mirrors hasNext and nextIndex is nextInt. */
public class IndexIterator extends IntSpanIterator {
    public boolean hasMore;

    public IndexIterator(int first, int last, int step) {
        super(first, last, step);
        this.hasMore = this.hasNext;
    }

    @Override
    public int nextInt() {
        int value = super.nextInt();
        this.hasMore = this.hasNext;
        return value;
    }

    public int nextIndex() {
        return nextInt();
    }
}
