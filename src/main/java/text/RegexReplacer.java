package text;

import kotlin.jvm.functions.Function1;

/** Kotlin's Regex(pattern).replace(input, transform): each match (a B1.e_2) is replaced by what transform returns. */
public final class RegexReplacer extends B1.h_2 {
    public RegexReplacer(String pattern) {
        super(pattern);
    }

    public String replace(CharSequence input, Function1 transform) {
        return e(input, transform);
    }
}
