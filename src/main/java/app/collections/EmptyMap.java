package app.collections;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Set;

/** Kotlin's EmptyMap: the shared read-only empty map, {@link #INSTANCE}. */
public final class EmptyMap extends AbstractMap implements Serializable {
    public static final EmptyMap INSTANCE = new EmptyMap();

    private EmptyMap() {
    }

    @Override
    public Set entrySet() {
        return j1.t_2.a;
    }

    private Object readResolve() {
        return INSTANCE;
    }
}
