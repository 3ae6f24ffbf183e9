package app.checks;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's null check (Intrinsics.checkNotNull). */
public final class Checks {
    private Checks() {
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }
}
