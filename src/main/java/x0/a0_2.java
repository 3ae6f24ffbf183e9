package x0;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/** Kotlin's closeFinally (kotlin.io.CloseableKt) under a short name. */
public final class a0_2 {
    private a0_2() {
    }

    /** Closes the resource; a failure while closing is added to cause as suppressed when cause is set. */
    public static void a(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
