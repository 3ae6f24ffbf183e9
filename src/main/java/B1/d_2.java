package B1;

import java.util.regex.MatchResult;

/** Kotlin's MatchResult.groupValues under a short name: get(i) is group i, "" when it took no part. */
public final class d_2 extends text.MatchGroups {
    public d_2(MatchResult match) {
        super(match);
    }
}
