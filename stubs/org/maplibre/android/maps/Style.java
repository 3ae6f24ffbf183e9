// Stand-in for MapLibre's Android SDK Style: keeps the style URL or JSON the app picks and the
// layers listed in that JSON (symbol layers with their text fields). Nothing is fetched, so a
// style given by URL has no layers.
package org.maplibre.android.maps;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.maplibre.android.style.expressions.Expression;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.layers.PropertyValue;
import org.maplibre.android.style.layers.SymbolLayer;
import org.maplibre.android.style.types.Formatted;

public class Style {
    private final String uri;
    private final String json;
    private final List<Layer> layers = new ArrayList<>();
    private boolean fullyLoaded;

    Style(Builder builder) {
        this.uri = builder.uri;
        this.json = builder.json;
        if (json != null) {
            try {
                JSONArray list = new JSONObject(json).optJSONArray("layers");
                for (int i = 0; list != null && i < list.length(); i++) {
                    layers.add(readLayer(list.getJSONObject(i)));
                }
            } catch (JSONException e) {
                throw new IllegalArgumentException("Style JSON is not valid: " + e.getMessage(), e);
            }
        }
    }

    private static Layer readLayer(JSONObject spec) {
        String id = spec.optString("id");
        if (!"symbol".equals(spec.optString("type"))) {
            return new Layer(id);
        }
        SymbolLayer layer = new SymbolLayer(id);
        JSONObject layout = spec.optJSONObject("layout");
        Object text = layout != null ? layout.opt("text-field") : null;
        if (text instanceof JSONArray) {
            layer.setProperties(new PropertyValue<>("text-field", Expression.raw(text.toString())));
        } else if (text != null) {
            layer.setProperties(new PropertyValue<>("text-field", new Formatted(text.toString())));
        }
        return layer;
    }

    void markLoaded() {
        fullyLoaded = true;
    }

    public boolean isFullyLoaded() {
        return fullyLoaded;
    }

    public String getUri() {
        return uri;
    }

    public String getJson() {
        return json;
    }

    public List<Layer> getLayers() {
        return layers;
    }

    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }

    public static class Builder {
        private String uri;
        private String json;

        public Builder fromUri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder fromJson(String json) {
            this.json = json;
            return this;
        }
    }
}
