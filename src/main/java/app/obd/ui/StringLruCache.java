/*
 * Map of String keys and values, capped at 256 entries and kept in access order. Each lookup moves
 * its entry to the newest end, and adding a 257th key evicts the least recently used one. Lookups
 * and removals with a non-String key return false, null or the given default without touching the
 * map.
 */
package app.obd.ui;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StringLruCache extends LinkedHashMap {
    public StringLruCache() {
        // 256 is the initial capacity, and true selects access order instead of insertion order.
        super(256, 0.75f, true);
    }

    @Override
    public final boolean containsKey(Object obj) {
        if (!(obj instanceof String)) {
            return false;
        }
        return super.containsKey((String) obj);
    }

    @Override
    public final boolean containsValue(Object obj) {
        if (!(obj instanceof String)) {
            return false;
        }
        return super.containsValue((String) obj);
    }

    @Override
    public final Object get(Object obj) {
        if (!(obj instanceof String)) {
            return null;
        }
        // A hit counts as an access and moves the entry to the newest end.
        return (String) super.get((String) obj);
    }

    @Override
    public final Object getOrDefault(Object obj, Object obj2) {
        if (!(obj instanceof String)) {
            return obj2;
        }
        return (String) super.getOrDefault((String) obj, (String) obj2);
    }

    @Override
    public final boolean removeEldestEntry(Map.Entry entry) {
        // Checked after each insert: adding a new key when 256 are held makes the size 257, so the
        // eldest entry is dropped.
        return super.size() > 256;
    }

    @Override
    public final Object remove(Object obj) {
        if (!(obj instanceof String)) {
            return null;
        }
        return (String) super.remove((String) obj);
    }

    @Override
    public final boolean remove(Object key, Object value) {
        if (!(key instanceof String)) {
            return false;
        }
        if (!(value instanceof String)) {
            return false;
        }
        return super.remove((String) key, (String) value);
    }
}
