package models;

/** Result helpers (kotlin.Result). */
public final class Outcomes {
    private Outcomes() {
    }

    /** The Throwable of a failed result (exceptionOrNull), null for any other value. */
    public static Throwable failureOf(Object result) {
        return i1.c.a(result);
    }
}
