package ranges;

/** Kotlin's IntRange / IntProgression: start..endInclusive by step. */
public final class NumberRange extends NumberProgression {
    public NumberRange(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }
}
