package Templates;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Small shared helpers that the callers use in place of inline code: field-descriptor property
 * maps, string concatenation.
 */
public final class MessageFormatter {
    private MessageFormatter() {
    }

    /** An unmodifiable copy of a property map. */
    public static Map<Class<?>, Object> build(Map<Class<?>, Object> properties) {
        return Collections.unmodifiableMap(new HashMap<>(properties));
    }

    /** A property map holding one annotation under its type. */
    public static Map<Class<?>, Object> annotate(Class<?> type, Object annotation) {
        return Collections.singletonMap(type, annotation);
    }

    /** An unmodifiable copy of a property map. */
    public static Map<Class<?>, Object> register(Map<Class<?>, Object> properties) {
        return Collections.unmodifiableMap(new HashMap<>(properties));
    }

    /** A property map holding one annotation under its type. */
    public static Map<Class<?>, Object> mapping(Class<?> type, Object annotation) {
        return Collections.singletonMap(type, annotation);
    }

    /** An unmodifiable copy of a property map. */
    public static Map<Class<?>, Object> i(Map<Class<?>, Object> properties) {
        return Collections.unmodifiableMap(new HashMap<>(properties));
    }

    /** A property map holding one annotation under its type. */
    public static Map<Class<?>, Object> f(Class<?> type, Object annotation) {
        return Collections.singletonMap(type, annotation);
    }

    /** A property map holding one annotation under its type. */
    public static Map<Class<?>, Object> property(Class<?> type, Object annotation) {
        return Collections.singletonMap(type, annotation);
    }

    /** A property map holding one annotation under its type. */
    public static Map<Class<?>, Object> withProperty(Class<?> type, Object annotation) {
        return Collections.singletonMap(type, annotation);
    }

    /** a + b */
    public static String concat(String a, String b) {
        return new StringBuilder().append(a).append(b).toString();
    }

    /** a + b + c */
    public static String concat(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }

    /** a + b + c */
    public static String format(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }

    /** a + b + c */
    public static String join(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }
}
