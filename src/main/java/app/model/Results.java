package app.model;

/** Result helpers (kotlin.Result). */
public final class Results {
    private Results() {
    }

    /** The Throwable of a failed result, null for any other value. */
    public static Throwable exceptionOrNull(Object result) {
        return i1.c.a(result);
    }
}
