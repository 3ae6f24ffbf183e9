// Stand-in for androidx.fragment's special-effects operation, which the app calls by this short
// name (a name of the app's shrunk build, see Fragment): the fragment it moves and the effects still
// running on it; c(effect) marks one finished.
package androidx.fragment.app;

import java.util.LinkedHashSet;
import java.util.Set;

public final class h0_2 {
    public final Fragment c;
    final Set<e_2> effects = new LinkedHashSet<>();

    public h0_2(Fragment fragment) {
        this.c = fragment;
    }

    public void c(e_2 effect) {
        effects.remove(effect);
    }
}
