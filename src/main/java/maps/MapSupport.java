package maps;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Small shared helpers that the callers use in place of inline code: field-descriptor property
 * maps.
 */
public final class MapSupport {
    private MapSupport() {
    }

    /** An unmodifiable copy of a property map. */
    public static Map<Class<?>, Object> wrap(Map<Class<?>, Object> properties) {
        return Collections.unmodifiableMap(new HashMap<>(properties));
    }

    /** A property map holding one annotation under its type. */
    public static Map<Class<?>, Object> singleton(Class<?> type, Object annotation) {
        return Collections.singletonMap(type, annotation);
    }

    /** An unmodifiable copy of a property map. */
    public static Map<Class<?>, Object> copyOf(Map<Class<?>, Object> properties) {
        return Collections.unmodifiableMap(new HashMap<>(properties));
    }
}
