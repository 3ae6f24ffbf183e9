/*
 * Entry-set view over an ImmutableMapBase whose keys and values sit alternately in one array.
 * Iterating and copying go through a MapEntryList that is created on first use and kept in
 * cachedList. Membership is decided by looking the key up in the map.
 */
package app.core;

import java.util.Iterator;
import java.util.Map;

public final class RegularImmutableEntrySet extends AbstractImmutableSet {
    public final transient Object[] entries;
    public final transient ImmutableMapBase map;
    public final transient int size;

    public RegularImmutableEntrySet(ImmutableMapBase map, Object[] entries) {
        this.map = map;
        this.entries = entries;
        this.size = 1;
    }

    @Override
    public final int copyIntoArray(Object[] dest) {
        // The list is built the first time it is needed and reused after that; iterator() shares
        // the same cache.
        ImmutableList list = this.cachedList;
        if (list == null) {
            list = new MapEntryList(this);
            this.cachedList = list;
        }
        return list.copyIntoArray(dest);
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            Object key = entry.getKey();
            Object value = entry.getValue();
            // An entry matches only when its value is non-null and equals the map's value for its
            // key, so an entry with a null value is never found.
            if (value != null && value.equals(this.map.get(key))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Iterator iterator() {
        ImmutableList list = this.cachedList;
        if (list == null) {
            list = new MapEntryList(this);
            this.cachedList = list;
        }
        return list.listIterator(0);
    }

    @Override
    public final int size() {
        return this.size;
    }
}
