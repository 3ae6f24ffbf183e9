// Stand-in for MapLibre's Android SDK Formatted: a plain text value of a layer's text field, such
// as "{name}" in a style document.
package org.maplibre.android.style.types;

public class Formatted {
    private final String text;

    public Formatted(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
