package ranges;

/** Kotlin's IntRange / IntProgression: start..endInclusive by step. */
public final class IntSpan extends NumberProgression {
    public IntSpan(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }
}
