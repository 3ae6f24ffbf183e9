/*
 * Key-set view of an ImmutableMapBase. Membership asks the map for the key and accepts any
 * non-null result, while iteration and copying are handed to the entries list given at
 * construction.
 */
package app.core;

import java.util.Iterator;

public final class RegularImmutableKeySet extends AbstractImmutableSet {
    public final transient ImmutableMapBase map;
    public final transient ImmutableList entries;

    public RegularImmutableKeySet(ImmutableMapBase map, ImmutableList entries) {
        this.map = map;
        this.entries = entries;
    }

    @Override
    public final int copyIntoArray(Object[] dest) {
        return this.entries.copyIntoArray(dest);
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.get(obj) != null;
    }

    @Override
    public final Iterator iterator() {
        return this.entries.listIterator(0);
    }

    @Override
    public final int size() {
        // Throws NullPointerException if map is null; otherwise it reports 1.
        this.map.getClass();
        return 1;
    }
}
