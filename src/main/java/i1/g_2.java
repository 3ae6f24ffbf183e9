package i1;

/**
 * The unit value: the one value a job returns when it has nothing to return (kotlin.Unit).
 * Callers hold it under this type, so it is its own singleton.
 */
public final class g_2 {
    public static final g_2 a = new g_2();

    private g_2() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
