package regex;

import java.util.regex.Matcher;

import text.RegexMatch;

/** Kotlin's findNext (kotlin.text.RegexKt). */
public final class RegexUtils {
    private RegexUtils() {
    }

    /** The first match at or after from, or null. */
    public static RegexMatch find(Matcher matcher, int from, CharSequence input) {
        return matcher.find(from) ? new RegexMatch(matcher, input) : null;
    }
}
