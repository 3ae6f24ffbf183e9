package ranges;

/** Kotlin's IntRange / IntProgression: start..endInclusive by step. */
public final class IntStepRange extends NumberProgression {
    public IntStepRange(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }
}
