package util;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/** Kotlin's closeFinally (kotlin.io.CloseableKt). */
public final class ResourceCloser {
    private ResourceCloser() {
    }

    /** Closes the resource; a failure while closing is added to cause as suppressed when cause is set. */
    public static void closeResource(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    public static void closeWith(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
