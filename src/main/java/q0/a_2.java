package q0;

import kotlin.text.CharsKt;

/** Kotlin's character functions (kotlin.text.CharsKt) under short names. */
public final class a_2 {
    private a_2() {
    }

    /** checkRadix: returns radix when it is in 2..36. */
    public static int a(int radix) {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range " + Character.MIN_RADIX + ".." + Character.MAX_RADIX);
        }
        return radix;
    }
}
