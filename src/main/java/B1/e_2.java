package B1;

import java.util.regex.Matcher;

/** Kotlin's MatchResult under a short name: b() is value, a() is groupValues. */
public final class e_2 extends text.RegexMatch {
    public e_2(Matcher matcher, CharSequence input) {
        super(matcher, input);
    }

    /** groupValues. */
    public d_2 a() {
        return new d_2(this.matcher);
    }

    /** value: the matched text. */
    public String b() {
        return this.matcher.group();
    }

    /** next: the following match in the input, or null; an empty match moves on by one character. */
    public e_2 next() {
        int end = this.matcher.end();
        int nextIndex = end + (end == this.matcher.start() ? 1 : 0);
        if (nextIndex > this.input.length()) {
            return null;
        }
        return s0.g_2.a(this.matcher.pattern().matcher(this.input), nextIndex, this.input);
    }
}
