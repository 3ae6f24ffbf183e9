package j1;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/** Kotlin's EmptyMap: the shared read-only empty map, {@link #a}. */
public final class s_2 extends AbstractMap implements Serializable {
    public static final s_2 a = new s_2();

    private s_2() {
    }

    @Override
    public Set entrySet() {
        return t_2.a;
    }

    private Object readResolve() {
        return a;
    }
}
