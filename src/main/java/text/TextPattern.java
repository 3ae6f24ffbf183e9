package text;

import java.util.regex.Pattern;

/** A compiled regular expression, as Kotlin's Regex: matches(input) tests the whole input. */
public class TextPattern {
    public final Pattern nativePattern;

    public TextPattern(String pattern) {
        this(pattern, 0);
    }

    /** Compiles with the given flags; case-insensitive matching also gets the unicode-case flag. */
    protected TextPattern(String pattern, int flags) {
        this.nativePattern = Pattern.compile(pattern, (flags & Pattern.CASE_INSENSITIVE) != 0 ? flags | Pattern.UNICODE_CASE : flags);
    }

    public boolean matches(CharSequence input) {
        return this.nativePattern.matcher(input).matches();
    }

    @Override
    public String toString() {
        return this.nativePattern.toString();
    }
}
