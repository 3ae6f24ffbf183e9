package app.text;

import kotlin.sequences.Sequence;

/** Kotlin's Regex: containsMatchIn, and findAll as a static call. */
public final class Regex extends B1.h_2 {
    public Regex(String pattern) {
        super(pattern);
    }

    public boolean containsMatchIn(CharSequence input) {
        return a(input);
    }

    /** findAll(regex, input). */
    public static Sequence<B1.e_2> findAll(Regex regex, CharSequence input) {
        return c(regex, input);
    }
}
