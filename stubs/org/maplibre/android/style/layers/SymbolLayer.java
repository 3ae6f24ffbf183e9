// Stand-in for MapLibre's Android SDK SymbolLayer: a layer of labels and icons; keeps its text
// field as read from the style or as the app sets it.
package org.maplibre.android.style.layers;

import org.maplibre.android.style.types.Formatted;

public class SymbolLayer extends Layer {
    public SymbolLayer(String id) {
        super(id);
    }

    @SuppressWarnings("unchecked")
    public PropertyValue<Formatted> getTextField() {
        PropertyValue<?> value = properties.get("text-field");
        return value != null ? (PropertyValue<Formatted>) value : new PropertyValue<>("text-field", null);
    }
}
