package app.jvm;

/** Kotlin's equality helpers (kotlin.jvm.internal.Intrinsics.areEqual), with the zero test of a nullable Double. */
public final class Intrinsics {
    private Intrinsics() {
    }

    public static boolean areEqual(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }

    /** areEqual(value, 0.0): true only for a non-null zero. */
    public static boolean isZero(Double value) {
        return kotlin.jvm.internal.Intrinsics.areEqual(value, 0.0d);
    }
}
