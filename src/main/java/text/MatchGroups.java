package text;

import java.util.regex.MatchResult;

/** The group values of a match (see GroupList); also a GroupValues, so each caller's cast holds. */
public class MatchGroups extends GroupValues {
    public MatchGroups(MatchResult match) {
        super(match);
    }
}
