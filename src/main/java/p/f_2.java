package p;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Small shared helpers that the callers use in place of inline code: field-descriptor property
 * maps, string concatenation.
 */
public final class f_2 {
    private f_2() {
    }

    /** An unmodifiable copy of a property map. */
    public static Map<Class<?>, Object> i(Map<Class<?>, Object> properties) {
        return Collections.unmodifiableMap(new HashMap<>(properties));
    }

    /** A property map holding one annotation under its type. */
    public static Map<Class<?>, Object> f(Class<?> type, Object annotation) {
        return Collections.singletonMap(type, annotation);
    }

    /** a + b + c */
    public static String c(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }

    /** a + b */
    public static String b(String a, String b) {
        return new StringBuilder().append(a).append(b).toString();
    }
}
