/*
 * Attaches exception to throwable as a suppressed one, skipping the case of a throwable
 * suppressing itself, which addSuppressed rejects.
 */
package app.core;

import java.lang.reflect.Method;

public abstract class ThrowableUtils {

    public static final void addSuppressedSafe(Throwable throwable, Throwable exception) {
        if (throwable == exception) return;
        // A null r1.a_2.a falls through to the direct call; below 19, a null q1.a_2.a means the
        // exception is silently dropped.
        Integer apiVersion = r1.a_2.a;
        // Below version 19 addSuppressed is reached through reflection.
        if (apiVersion != null && apiVersion.intValue() < 19) {
            Method method = q1.a_2.a;
            if (method != null) {
                try {
                    method.invoke(throwable, exception);
                } catch (Throwable thrown) {
                    // Any failure from invoke, such as InvocationTargetException, is rethrown as
                    // it is without being declared.
                    throw sneakyThrow(thrown);
                }
                return;
            }
            return;
        }
        throwable.addSuppressed(exception);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
