package runtime;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's lateinit check (Intrinsics.throwUninitializedPropertyAccessException). */
public final class LateinitChecks {
    private LateinitChecks() {
    }

    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
