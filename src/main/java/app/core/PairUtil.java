package app.core;

public abstract class PairUtil {
    public static v0.t_2 holder;

    /**
     * Wraps the two arguments, in order, in a new i1.a_2.
     */
    public static final i1.a_2 pairOf(Object a, Object b) {
        return new i1.a_2(a, b);
    }
}
