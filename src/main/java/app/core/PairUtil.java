package app.core;

import kotlin.Pair;

public abstract class PairUtil {
    public static v0.t_2 holder;

    /**
     * Wraps the two arguments, in order, in a new Pair.
     */
    public static final Pair pairOf(Object a, Object b) {
        return new Pair(a, b);
    }
}
