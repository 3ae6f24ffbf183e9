package app.ranges;

/** Kotlin's IntRange / IntProgression: start..endInclusive by step. */
public final class IntRange extends Progression {
    public IntRange(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }
}
