package chars;

import kotlin.text.CharsKt;

/** Kotlin's isWhitespace and checkRadix (kotlin.text.CharsKt) under the names the callers use. */
public final class CharFilter {
    private CharFilter() {
    }

    /** checkRadix: returns radix when it is in 2..36. */
    public static int checkRadix(int radix) {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range " + Character.MIN_RADIX + ".." + Character.MAX_RADIX);
        }
        return radix;
    }

    public static int check(int radix) {
        return checkRadix(radix);
    }

    public static int validateRadix(int radix) {
        return checkRadix(radix);
    }
}
