package app.ranges;

/** Kotlin's IntRange / IntProgression: start..endInclusive by step. */
public final class IndexRange extends Progression {
    public IndexRange(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }
}
