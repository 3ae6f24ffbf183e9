package text;

import java.util.regex.MatchResult;

/** The group values of a match (see GroupList). */
public class GroupValues extends GroupList {
    public GroupValues(MatchResult match) {
        super(match);
    }
}
