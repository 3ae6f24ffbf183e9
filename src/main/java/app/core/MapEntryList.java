/*
 * Read-only list view of a RegularImmutableEntrySet's backing array. Each get builds a new
 * immutable Map.Entry for that position.
 */
package app.core;

import java.util.AbstractMap;

import checks.IndexChecks;

public final class MapEntryList extends ImmutableList {
    public final RegularImmutableEntrySet map;

    public MapEntryList(RegularImmutableEntrySet entrySet) {
        this.map = entrySet;
    }

    @Override
    public final Object get(int index) {
        RegularImmutableEntrySet entrySet = this.map;
        IndexChecks.checkIndex(index, entrySet.size);
        // Keys and values are stored alternately in the backing array.
        int keyIndex = index + index;
        Object[] entries = entrySet.entries;
        Object key = entries[keyIndex];
        // These getClass() calls throw NullPointerException if either slot is null.
        key.getClass();
        Object value = entries[keyIndex + 1];
        value.getClass();
        return new AbstractMap.SimpleImmutableEntry(key, value);
    }

    @Override
    public final int size() {
        return this.map.size;
    }
}
