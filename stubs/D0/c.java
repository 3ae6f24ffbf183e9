// Stand-in for the Firebase components Component (renamed): a (the interfaces it provides),
// b (its dependencies, D0.l_2) and c (0 for a plain value component, else a set element).
package D0;

import java.util.Set;

public final class c {
    public final Set<Class<?>> a;
    public final Set<l_2> b;
    public final int c;

    public c(Set<Class<?>> providedInterfaces, Set<l_2> dependencies, int type) {
        this.a = providedInterfaces;
        this.b = dependencies;
        this.c = type;
    }
}
