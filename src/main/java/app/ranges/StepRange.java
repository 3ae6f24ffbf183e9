package app.ranges;

/** Kotlin's IntRange / IntProgression: start..endInclusive by step. */
public final class StepRange extends Progression {
    public StepRange(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }
}
