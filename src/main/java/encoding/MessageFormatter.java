package encoding;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Small shared helpers that the callers use in place of inline code: field-descriptor property
 * maps.
 */
public final class MessageFormatter {
    private MessageFormatter() {
    }

    /** An unmodifiable copy of a property map. */
    public static Map<Class<?>, Object> register(Map<Class<?>, Object> properties) {
        return Collections.unmodifiableMap(new HashMap<>(properties));
    }

    /** A property map holding one annotation under its type. */
    public static Map<Class<?>, Object> create(Class<?> type, Object annotation) {
        return Collections.singletonMap(type, annotation);
    }
}
