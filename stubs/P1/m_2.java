// Stand-in for okio's logger holder, which the app calls by this short name (its own field is
// private in the served okio jar): the logger okio's socket streams write to.
package P1;

import java.util.logging.Logger;

public final class m_2 {
    public static final Logger a = Logger.getLogger("okio.Okio");

    private m_2() {
    }
}
