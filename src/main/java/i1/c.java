package i1;

/** Result helpers (kotlin.Result). */
public final class c {
    private c() {
    }

    /** exceptionOrNull: the Throwable of a failed result, null for any other value. */
    public static Throwable a(Object result) {
        return result instanceof b_2 ? ((b_2) result).a : null;
    }
}
