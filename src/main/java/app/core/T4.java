package app.core;

import kotlin.Pair;

/**
 * Small shared helpers that the callers use in place of inline code: pair factory.
 */
public final class T4 {
    private T4() {
    }

    /** The pair (x, y) of boxed floats. */
    public static Pair<Float, Float> a(float x, float y) {
        return new Pair<>(Float.valueOf(x), Float.valueOf(y));
    }
}
