package s0;

import java.util.regex.Matcher;

/** Kotlin's findNext (kotlin.text.RegexKt) under a short name. */
public final class g_2 {
    private g_2() {
    }

    /** The first match at or after from, or null. */
    public static B1.e_2 a(Matcher matcher, int from, CharSequence input) {
        return matcher.find(from) ? new B1.e_2(matcher, input) : null;
    }
}
