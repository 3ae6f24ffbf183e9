package app.lang;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's equality helper (Intrinsics.areEqual). */
public final class Checks {
    private Checks() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
