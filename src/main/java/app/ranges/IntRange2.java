package app.ranges;

/** Kotlin's IntRange / IntProgression: start..endInclusive by step. */
public final class IntRange2 extends Progression {
    public IntRange2(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }
}
