package text;

import java.util.regex.Matcher;

/** A match with its groups: groupValues() and groups() list group 0..n, "" for a group that took no part. */
public class RegexMatch extends MatchResult {
    public RegexMatch(Matcher matcher, CharSequence input) {
        super(matcher, input);
    }

    public GroupList groupValues() {
        return new MatchGroups(this.matcher);
    }

    public GroupList groups() {
        return new MatchGroups(this.matcher);
    }
}
