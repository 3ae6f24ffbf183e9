package text;

import java.util.AbstractList;
import java.util.regex.MatchResult;

/** Kotlin's MatchResult.groupValues: group 0 (the whole match) to n, "" for a group that took no part. */
public class GroupList extends AbstractList<String> {
    private final MatchResult match;

    public GroupList(MatchResult match) {
        this.match = match;
    }

    @Override
    public int size() {
        return this.match.groupCount() + 1;
    }

    @Override
    public String get(int index) {
        String value = this.match.group(index);
        return value != null ? value : "";
    }
}
