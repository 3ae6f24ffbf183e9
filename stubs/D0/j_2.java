// Stand-in for a node of the Firebase components cycle check (renamed): a its component,
// b the nodes it depends on, c the nodes that depend on it.
package D0;

import java.util.HashSet;

public final class j_2 {
    public final c a;
    public final HashSet<j_2> b = new HashSet<>();
    public final HashSet<j_2> c = new HashSet<>();

    public j_2(c component) {
        this.a = component;
    }
}
