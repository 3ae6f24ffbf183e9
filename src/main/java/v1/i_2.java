package v1;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's null checks and equality helpers (kotlin.jvm.internal.Intrinsics) under the build's short names. */
public final class i_2 {
    private i_2() {
    }

    /** areEqual(value, 0.0): true only for a non-null zero. */
    public static boolean a(Double value) {
        return Intrinsics.areEqual(value, 0.0d);
    }

    /** areEqual. */
    public static boolean b(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** checkNotNull. */
    public static void c(Object value) {
        Intrinsics.checkNotNull(value);
    }

    /** checkNotNullExpressionValue. */
    public static void e(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** checkNotNullParameter. */
    public static void f(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /** throwUninitializedPropertyAccessException. */
    public static void i(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
