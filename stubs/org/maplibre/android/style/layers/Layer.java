// Stand-in for MapLibre's Android SDK Layer: a style layer's id and the properties set on it.
package org.maplibre.android.style.layers;

import java.util.HashMap;
import java.util.Map;

public class Layer {
    private final String id;
    final Map<String, PropertyValue<?>> properties = new HashMap<>();

    public Layer(String id) {
        this.id = id;
    }

    public void setProperties(PropertyValue<?>... values) {
        for (PropertyValue<?> value : values) {
            properties.put(value.name, value);
        }
    }
}
