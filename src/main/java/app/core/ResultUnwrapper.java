/*
 * Rethrows the throwable in field a of an i1.b_2 value; any other value, null included, passes
 * silently.
 */
package app.core;

public abstract class ResultUnwrapper {

    public static void throwIfFailure(Object value) {
        if (value instanceof i1.b_2) {
            throw sneakyThrow(((i1.b_2) value).a);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
