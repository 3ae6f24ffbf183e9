package app.core;

/**
 * Small shared helpers that the callers use in place of inline code: pair factory.
 */
public final class T4 {
    private T4() {
    }

    /** The pair (x, y) of boxed floats. */
    public static i1.a_2<Float, Float> a(float x, float y) {
        return new i1.a_2<>(Float.valueOf(x), Float.valueOf(y));
    }
}
