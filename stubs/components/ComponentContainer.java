// Stand-in for the ML Kit component container (MlKitContext): one shared instance of each
// component class, made with its no-argument constructor on first request.
package components;

import java.util.HashMap;

public final class ComponentContainer {
    private static final ComponentContainer INSTANCE = new ComponentContainer();

    private final HashMap<Class<?>, Object> components = new HashMap<>();

    public static ComponentContainer getInstance() {
        return INSTANCE;
    }

    public synchronized <T> T get(Class<T> type) {
        Object component = components.get(type);
        if (component == null) {
            try {
                component = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create component " + type.getName(), e);
            }
            components.put(type, component);
        }
        return type.cast(component);
    }
}
