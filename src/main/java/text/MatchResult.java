package text;

import java.util.regex.Matcher;

/** One match of a regular expression in an input (Kotlin's MatchResult); group() is its text. */
public class MatchResult {
    public final Matcher matcher;
    public final CharSequence input;

    public MatchResult(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
        this.input = input;
    }

    /** The matched text. */
    public String group() {
        return this.matcher.group();
    }
}
