// Stand-in for the ML Kit LazyInstanceMap (renamed): get(key) makes the value for a key once,
// with create, and then returns that same value.
package v0;

import java.util.HashMap;

public abstract class t_2<K, V> {
    private final HashMap<K, V> instances = new HashMap<>();

    public abstract V create(K key);

    public V get(K key) {
        synchronized (instances) {
            V value = instances.get(key);
            if (value == null) {
                value = create(key);
                instances.put(key, value);
            }
            return value;
        }
    }
}
